/*
 * Turns the image into a grid of cells, each cut by its diagonals into four triangles, and fills
 * each triangle with one averaged colour. Cell size follows progress, and the output size received
 * through onOutputSizeChanged keeps the cells square in pixels. Both uniform locations are looked
 * up in onInit, and progress is sent again on every draw.
 */
package filters;

import android.opengl.GLES20;

public class PixelateFilter extends BaseShaderFilter {
    public int progressLocation;
    /**
     * The shader's cell width is (progress+15)/1000, so the default of 66 gives 0.081 of the
     * texture width and progress 0 still gives 0.015. Cell height is that width times
     * width/height, so a 1080x1920 output gives 0.081*0.5625 = 0.0456.
     */
    public float progress = 66.0f;

    public PixelateFilter() {
        // Inside a cell, the shader picks the triangle by comparing local x with y and with 1-y.
        // For example, local (0.5,0.1) falls in the first branch, which averages the cell's
        // bottom-left and bottom-right corners with its centre. The far corners x2 and y2 are
        // clamped to 1.0 at the texture edge.
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", "precision highp float;\nvarying highp vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nuniform highp vec2 inputSize;\nuniform highp float progress;\n\nvoid main()\n{\n    float cell_size = (progress + 15.0)/1000.0;\n    // CALCULATE EDGES OF CURRENT CELL\n    //    At 0.0 just do a pass-thru\n\n    // Position of current pixel\n    vec2 xy;\n    xy.x = textureCoordinate[0];\n    xy.y = textureCoordinate[1];\n\n\n    // Left and right of tile\n    float CellWidth = cell_size;\n    float CellHeight = cell_size;\n\n    CellHeight = cell_size * inputSize.x / inputSize.y;\n\n    float x1 = floor(xy.x / CellWidth)*CellWidth;\n    float x2 = clamp((ceil(xy.x / CellWidth)*CellWidth), 0.0, 1.0);\n    // Top and bottom of tile\n    float y1 = floor(xy.y / CellHeight)*CellHeight;\n    float y2 = clamp((ceil(xy.y / CellHeight)*CellHeight), 0.0, 1.0);\n\n    // get the normalized local coords in the cell\n    float x = (xy.x-x1) / CellWidth;\n    float y = (xy.y-y1) / CellHeight;\n    vec4 avgClr = vec4(0.0);\n\n    // if above the B2T center line and below the T2B center line...\n    if ((x > y)&&(x < 1.0 - y))    {\n        // Average bottom left, bottom right, center\n        vec4 avgL = texture2D(inputImageTexture, vec2(x1, y1));\n        vec4 avgR = texture2D(inputImageTexture, vec2(x2, y1));\n        vec4 avgC = texture2D(inputImageTexture, vec2(x1+(CellWidth/2.0), y1+(CellHeight/2.0)));    // Average the averages + centre\n        avgClr = (avgL+avgR+avgC) / 3.0;\n    }\n    else if ((x < y)&&(x < 1.0 - y))    {\n        // Average bottom left, top left, center\n        vec4 avgL = texture2D(inputImageTexture, vec2(x1, y1));\n        vec4 avgR = texture2D(inputImageTexture, vec2(x1, y2));\n        vec4 avgC = texture2D(inputImageTexture, vec2(x1+(CellWidth/2.0), y1+(CellHeight/2.0)));    // Average the averages + centre\n        avgClr = (avgL+avgR+avgC) / 3.0;\n    }\n    else if ((x > 1.0 - y)&&(x < y))    {\n        // Average top left, top right, center\n        vec4 avgL = texture2D(inputImageTexture, vec2(x1, y2));\n        vec4 avgR = texture2D(inputImageTexture, vec2(x2, y2));\n        vec4 avgC = texture2D(inputImageTexture, vec2(x1+(CellWidth/2.0), y1+(CellHeight/2.0)));    // Average the averages + centre\n        avgClr = (avgL+avgR+avgC) / 3.0;\n        //avgClr = vec4(0.0,1.0,0.0,1.0);\n    }\n    else    {\n        // Average top right, bottom right, center\n        vec4 avgL = texture2D(inputImageTexture, vec2(x2, y1));\n        vec4 avgR = texture2D(inputImageTexture, vec2(x2, y2));\n        vec4 avgC = texture2D(inputImageTexture, vec2(x1+(CellWidth/2.0), y1+(CellHeight/2.0)));    // Average the averages + centre\n        avgClr = (avgL+avgR+avgC) / 3.0;\n        //avgClr = vec4(0.0,0.0,1.0,1.0);\n    }\n\n    gl_FragColor = avgClr;\n}");
    }

    public void setProgress(float progress) {
        this.progress = progress;
        setFloat(progressLocation, progress);
    }

    /**
     * Holds the location of the inputSize uniform, which is set in onInit and written only from
     * onOutputSizeChanged.
     */
    public int inputSizeLocation;

    @Override
    public void onInit() {
        super.onInit();
        progressLocation = GLES20.glGetUniformLocation(getProgram(), "progress");
        inputSizeLocation = GLES20.glGetUniformLocation(getProgram(), "inputSize");
    }

    @Override
    public void onDraw() {
        super.onDraw();
        // Goes through setProgress, which reassigns the same value and sends it to the progress
        // location.
        setProgress(progress);
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        // The size is sent width first, so the shader's inputSize.x/inputSize.y ratio is width
        // over height.
        setFloatVec2(inputSizeLocation, new float[]{width, height});
    }
}

/*
 * Smears part of the image by clamping the texture row that each pixel reads, with the boundary
 * moving as progress rises. Progress is stored in a field, sent again on every draw, and has its
 * uniform location found in onInit.
 */
package filters;

import android.opengl.GLES20;

public class WipeFilter extends BaseShaderFilter {
    public int progressLocation;
    /**
     * Shader time is progress/100 and starts at 0. Below 0.5, rows above time+0.5 repeat that row,
     * so progress 25 freezes everything above y 0.75. From 0.5 on, rows below time-0.5 repeat it,
     * so progress 50 shows the image unchanged and progress 100 repeats row 0.5 over the lower
     * half.
     */
    public float progress;

    public WipeFilter() {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", "precision highp float;\nvarying highp vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nuniform float progress;\n\nvoid main() {\n\n    vec2 pixelPos;\n    pixelPos.x = textureCoordinate[0];\n    pixelPos.y = textureCoordinate[1];\n    float time = progress / 100.0;\n\n    if (time < 0.5){\n        if (pixelPos.y > (time + 0.5))\n        {\n            pixelPos.y = (time + 0.5);\n        }\n    } else {\n        if (pixelPos.y < (time - 0.5))\n        {\n            pixelPos.y = (time - 0.5);\n        }\n    }\n    \n    gl_FragColor = texture2D(inputImageTexture, pixelPos);\n    \n    \n}");
    }

    public void setProgress(float progress) {
        this.progress = progress;
        setFloat(progressLocation, progress);
    }

    @Override
    public void onInit() {
        super.onInit();
        progressLocation = GLES20.glGetUniformLocation(getProgram(), "progress");
    }

    @Override
    public void onDraw() {
        super.onDraw();
        setFloat(progressLocation, progress);
    }
}

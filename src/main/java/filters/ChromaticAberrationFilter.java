/*
 * Renders a colour-fringing effect with a pass-through vertex shader and a fragment shader that
 * reads each colour channel at a differently distorted position and averages several reads per
 * channel. The progress value is kept in a field and sent to the shader's progress uniform on
 * every draw. onInit must run first, because that is where the uniform's location is looked up.
 */
package filters;

import android.opengl.GLES20;

public class ChromaticAberrationFilter extends BaseShaderFilter {

    public int progressLocation;
    /**
     * The default of 60 gives a shader maxDistort of 4.0*0.6 = 2.4. colourScalar becomes
     * (700,560,490)/700*2 = (2.0,1.6,1.4), and multiplied by 2.4 it becomes (4.8,3.84,3.36), so
     * red gets the strongest K1 of -0.02*4.8 = -0.096 and the widest shift while blue gets the
     * least. Each channel is averaged over 8 taps, with its scalar shrinking by 0.99 per tap, and
     * alpha is forced to 1.
     */
    public float progress = 60.0f;

    public ChromaticAberrationFilter() {
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", "precision highp float;\nvarying highp vec2 textureCoordinate;\nuniform sampler2D inputImageTexture;\nuniform float progress;\nvec2 barrelDistortion( vec2 p, vec2 amt ){\n    p = 2.0 * p - 1.0;\n    float maxBarrelPower = sqrt(5.0);\n    float radius = dot(p,p); \n    p *= pow(vec2(radius), maxBarrelPower * amt);\n    return p * 0.5 + 0.5;\n}\nvec2 brownConradyDistortion(vec2 uv, float scalar){\n    uv = (uv - 0.5 ) * 2.0;\n\n    if( true ){\n        // positive values of K1 give barrel distortion, negative give pincushion\n        float barrelDistortion1 = -0.02 * scalar; // K1 in text books\n        float barrelDistortion2 = 0.0 * scalar; // K2 in text books\n\n        float r2 = dot(uv,uv);\n        uv *= 1.0 + barrelDistortion1 * r2 + barrelDistortion2 * r2 * r2;\n        //uv *= 1.0 + barrelDistortion1 * r2;\n    }\n\n    return (uv / 2.0) + 0.5;\n}\n\nvoid main()\n{\n\tvec2 uv = textureCoordinate;\n\n    float maxDistort = 4.0 * (progress/100.0);\n\n    float scalar = 1.0 * maxDistort;\n    vec4 colourScalar = vec4(700.0, 560.0, 490.0, 1.0);\n    colourScalar /= max(max(colourScalar.x, colourScalar.y), colourScalar.z);\n    colourScalar *= 2.0;\n\n    colourScalar *= scalar;\n\n    vec4 sourceCol = texture2D(inputImageTexture, uv);\n\n    const float numTaps = 8.0;\n\n\n    gl_FragColor = vec4( 0.0 );\n    for( float tap = 0.0; tap < numTaps; tap += 1.0 )\n    {\n        gl_FragColor.r += texture2D(inputImageTexture, brownConradyDistortion(uv, colourScalar.r)).r;\n        gl_FragColor.g += texture2D(inputImageTexture, brownConradyDistortion(uv, colourScalar.g)).g;\n        gl_FragColor.b += texture2D(inputImageTexture, brownConradyDistortion(uv, colourScalar.b)).b;\n\n        colourScalar *= 0.99;\n    }\n\n    gl_FragColor /= numTaps;\n\n    gl_FragColor.a = 1.0;\n}");
    }

    public void setProgress(float progress) {
        this.progress = progress;
        // The value is also stored in the field, so the next onDraw sends it again.
        setFloat(progressLocation, progress);
    }

    @Override
    public void onInit() {
        super.onInit();
        // This needs the program built by super.onInit, and until it runs progressLocation holds
        // the int default 0.
        progressLocation = GLES20.glGetUniformLocation(getProgram(), "progress");
    }

    @Override
    public void onDraw() {
        super.onDraw();
        setFloat(progressLocation, progress);
    }

}

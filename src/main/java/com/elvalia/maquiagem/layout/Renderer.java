package com.elvalia.maquiagem.layout;

/**
 * The render thread's handler, under the name the tracker fragment uses.
 */
public class Renderer extends RenderMaquiagemHandler {

    public Renderer(MaquiagemRenderer renderer) {
        super(renderer);
    }
}

/*
 * Wraps a fragment shader source and sets level 2 right after base initialisation.
 */
package filters;

public class FixedProgressFilter extends FragmentSourceFilter {
    public FixedProgressFilter(String fragmentSource) {
        super(fragmentSource);
    }

    @Override
    public void onInit() {
        super.onInit();
        setLevel(2);
    }
}

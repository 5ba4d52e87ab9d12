/*
 * Module base with a no-op init; isNotSvg is false only for SvgModule instances.
 */
package app.glide;

import cn.galvilio.ui.utils.image.imageloader.svg.SvgModule;

public abstract class NonSvgGlideModule extends ComponentGlideModule implements ModuleInitializer {

    @Override
    public void init() {
    }

    public boolean isNotSvg() {
        return !(this instanceof SvgModule);
    }
}

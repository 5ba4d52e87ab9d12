/*
 * Base Glide module with an empty registerComponents, so subclasses add no components unless they
 * override it.
 */
package app.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

public abstract class ComponentGlideModule implements ComponentRegistrar {

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
    }
}

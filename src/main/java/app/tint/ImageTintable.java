package app.tint;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

/**
 * Implemented by image views that tint their image through these support methods. Both getters
 * return null while no tint has been applied.
 */
public interface ImageTintable {
    /**
     * Sets the image view's image tint to the specified tint color.
     *
     * @param tint A color to apply to the image
     */
    void setSupportImageTintList(ColorStateList tint);

    /**
     * Sets the tint mode for the image view's image tint.
     *
     * @param mode The blending mode used to apply the image view's image tint
     */
    void setSupportImageTintMode(PorterDuff.Mode mode);

    /**
     * @return The color state list used to tint the image view's image, or {@code null} if no
     * tint is applied.
     */
    ColorStateList getSupportImageTintList();

    /**
     * @return The blending mode used to apply the tint to the image view's image, or {@code null} if
     * no tint is applied.
     */
    PorterDuff.Mode getSupportImageTintMode();
}

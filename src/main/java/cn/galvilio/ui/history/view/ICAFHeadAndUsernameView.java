/*
 * Compound view that inflates a head-image and user-name layout into itself and keeps references
 * to the head image, the cover drawn over it, and the name text.
 */
package cn.galvilio.ui.history.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.galvilio.fitdayspro.silvergear.R;

public class ICAFHeadAndUsernameView extends ConstraintLayout {
    private ImageView mainUserHead;
    private ImageView mainUserHeadCover;
    private TextView userName;

    public ICAFHeadAndUsernameView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Passing this as the inflate root adds the layout's views as children immediately, so the
        // findViewById calls below can find them.
        inflate(context, R.layout.icm_view_head_and_username, this);
        mainUserHead = findViewById(R.id.sdv_head);
        mainUserHeadCover = findViewById(R.id.iv_main_user_head_cover);
        userName = findViewById(R.id.tv_username);
    }
}

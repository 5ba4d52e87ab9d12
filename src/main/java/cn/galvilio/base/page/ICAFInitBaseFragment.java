/*
 * An abstract fragment base that gives every subclass the shared page transition and an empty
 * click handler. onCreateAnimation is final, so subclasses cannot replace the mapping from
 * transaction transit type to animation resource.
 */
package cn.galvilio.base.page;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import cn.galvilio.fitdayspro.silvergear.R;

/**
 * 处理项目上共用的切换动画
 */
public abstract class ICAFInitBaseFragment extends ICAFBaseFragment
        implements View.OnClickListener {

    /**
     * Computed once at construction from the runtime subclass, not this base.
     */
    public final String simpleName = getClass().getSimpleName();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
    }


    @Override
    public final Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // OPEN uses enter/pop_exit and CLOSE uses pop_enter/exit. Any other transit, including
        // none, returns null so the default applies; nextAnim is ignored.
        if (transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN) {
            if (enter) {
                return AnimationUtils.loadAnimation(getActivity(), R.anim.icm_h_transition_enter);
            } else {
                return AnimationUtils.loadAnimation(getActivity(), R.anim.icm_h_transition_pop_exit);
            }
        } else if (transit == FragmentTransaction.TRANSIT_FRAGMENT_CLOSE) {
            if (enter) {
                return AnimationUtils.loadAnimation(getActivity(), R.anim.icm_h_transition_pop_enter);
            } else {
                return AnimationUtils.loadAnimation(getActivity(), R.anim.icm_h_transition_exit);
            }
        }
        return null;
    }


}

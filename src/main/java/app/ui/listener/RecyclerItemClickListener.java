/*
 * Routes a row click to the owning adapter's listener, using the position fixed when this listener
 * was made. Kind 0 expects an ICAFDeviceAdapter and calls its loadMoreCallback; any other kind
 * expects an ICMCommonBgMusicAdapter and calls its itemClickListener. A null listener ignores the
 * click, and a wrong adapter type throws ClassCastException.
 */
package app.ui.listener;

import android.view.View;

import cn.galvilio.ui.adapter.recycler.RecyclerAdatper;
import cn.galvilio.ui.device.ICAFDeviceAdapter;
import cn.galvilio.uikit.dialog.ICMCommonBgMusicAdapter;

public final class RecyclerItemClickListener implements View.OnClickListener {
	public final int kind;
	public final RecyclerAdatper adapter;
	public final int position;
	
	public RecyclerItemClickListener(RecyclerAdatper adapter, int position, int kind) {
		this.kind = kind;
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override public final void onClick(View view) {
		switch (kind) {
			case 0: {
				ICAFDeviceAdapter temp = (ICAFDeviceAdapter) adapter;
				if (temp.loadMoreCallback != null) {
					temp.loadMoreCallback.onItemClick(position, view);
				}
				break;
			}
			default: {
				ICMCommonBgMusicAdapter temp = (ICMCommonBgMusicAdapter) adapter;
				if (temp.itemClickListener != null) {
					temp.itemClickListener.onItemClick(position, view);
				}
				break;
			}
		}
	}
}

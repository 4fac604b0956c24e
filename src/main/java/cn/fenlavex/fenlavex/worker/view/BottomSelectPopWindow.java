/*
 * Builds a full-screen popup from bottom_popwindow with three text buttons and shows it at the
 * bottom of the anchor's window during construction. Each tap calls the matching
 * BottomClickListener method and then dismisses. The window on screen is the inner popupWindow
 * field, not this object, and the listener must be set before any tap, since onClick calls it
 * without a check.
 */
package cn.fenlavex.fenlavex.worker.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.fenlavex.fenlavex.worker.Interface.BottomClickListener;
import cn.fenlavex.fenlavex.worker.R;

public class BottomSelectPopWindow extends PopupWindow implements View.OnClickListener{
    private BottomClickListener clickListener;
    private View                contentView;
    private Context             context;
    private PopupWindow         popupWindow;
    private TextView            cancelButton, pictureButton, cameraButton;
    private View                anchorView;

    public BottomSelectPopWindow(Context context, View anchorView) {
        super();
        this.context    = context;
        this.anchorView = anchorView;
        initView();
    }

    public void setPopwindowClick(BottomClickListener listener){
        clickListener = listener;
    }

    private void initView() {
        LayoutInflater inflater     = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView                 = inflater.inflate(R.layout.bottom_popwindow, null);
        // MATCH_PARENT both ways with focus set makes the popup cover the window and take focus.
        popupWindow                 = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        cancelButton = (TextView)contentView.findViewById(R.id.tv_bottom_pop_cancle);
        pictureButton = (TextView)contentView.findViewById(R.id.tv_bottom_pop_pictrue);
        cameraButton = (TextView)contentView.findViewById(R.id.tv_bottom_pop_camera);
        cancelButton.setOnClickListener(this);
        pictureButton.setOnClickListener(this);
        cameraButton.setOnClickListener(this);
        popupWindow.setFocusable(true);
        ColorDrawable cd            = new ColorDrawable(0x55000000);
        // The drawable fills the full-screen area around the buttons.
        popupWindow.setBackgroundDrawable(cd);
        // Showing happens here, so the text setters and the listener act on a popup already on
        // screen; the animation style set after showing is pushed to it by update().
        popupWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupWindow.setAnimationStyle(R.style.new_popwindow_anim_style);
        popupWindow.update();
    }
    
    /**
     * First maps to the camera view, second to picture and third to cancel, matching the order in
     * onClick.
     */
    public void setFirstBtnText(String text){
    	cameraButton.setText(text);
    }
    
    public void setSecondBtnText(String text){
    	pictureButton.setText(text);
    }
    
    public void setThirdBtnText(String text){
    	cancelButton.setText(text);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bottom_pop_camera:
                clickListener.onFirstBtnClick(v);
                popupWindow.dismiss();
                break;
            case R.id.tv_bottom_pop_pictrue:
                clickListener.onSecondBtnClick(v);
                popupWindow.dismiss();
                break;
            case R.id.tv_bottom_pop_cancle:
                clickListener.onThirdBtnClick(v);
                popupWindow.dismiss();
                break;
            default:
                break;
        }
    }
}

/*
 * Shows a title and two tappable texts from confirm_dialog in the dialog_normal style. The left
 * text calls cancelClick and the right one calls confirmClick, each passing that view. The dialog
 * itself does not close on either tap, and the listener must be set before a tap. A caller can
 * also store any object with setParameter and read it back later, e.g. inside the listener.
 */
package cn.fenlavex.fenlavex.worker.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.fenlavex.fenlavex.worker.Interface.ConfirmClickListener;
import cn.fenlavex.fenlavex.worker.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener{
    private Context         context;
    private TextView        leftTextView, rightTextView;
    private TextView        titleView;
    private ConfirmClickListener  clickListener;
    /**
     * Kept only for callers; the dialog never reads it.
     */
    private Object          parameter;

    public ConfirmDialog(Context context) {
        super(context, R.style.dialog_normal);
        this.context    = context;
        // Content is set in the constructor, so the setters below work right after creation.
        setContentView(R.layout.confirm_dialog);
        initViews();
    }

    public void setParameter(Object value) {
        parameter       = value;
    }

    private void initViews() {
        titleView           = (TextView) findViewById(R.id.tv_dialog_confirm_title);
        leftTextView        = (TextView) findViewById(R.id.tv_dialog_cancle_left_text);
        rightTextView       = (TextView) findViewById(R.id.tv_dialog_confirm_right_text);
        leftTextView.setOnClickListener(this);
        rightTextView.setOnClickListener(this);
    }

    public void setDialogClickListener(ConfirmClickListener listener){
        clickListener       = listener;
    }

    public void setDialogTitle(String title){
        titleView.setText(title);
    }

    public void setDialogLeftText(String text) {
        leftTextView.setText(text);
    }

    public void setDialogRightText(String text) {
        rightTextView.setText(text);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_dialog_cancle_left_text:
                clickListener.cancelClick(leftTextView);
                break;
            case R.id.tv_dialog_confirm_right_text:
                clickListener.confirmClick(rightTextView);
                break;
            default:
                break;
        }
    }

    public Object getParameter() {
        return parameter;
    }
}

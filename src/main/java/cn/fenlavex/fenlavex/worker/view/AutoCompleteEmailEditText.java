/*
 * Wraps an AutoCompleteTextView and a clear icon, both inflated from one layout, and offers email
 * domain completions while the user types. The view is itself the text watcher. afterTextChanged
 * shows or hides the icon, rebuilds the suggestion list from the text before the first "@" and
 * each preset suffix that matches what follows it, and then hands the callback to one optional
 * outside watcher. The adapter's filter returns the list unchanged, so the drop-down shows exactly
 * what afterTextChanged built.
 */
package cn.fenlavex.fenlavex.worker.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.fenlavex.fenlavex.worker.R;

import java.util.ArrayList;
import java.util.List;

public class AutoCompleteEmailEditText extends RelativeLayout implements TextWatcher, View.OnClickListener{

    public AutoCompleteEmailEditText(Context context) {
        this(context, null);
    }

    public AutoCompleteEmailEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates auto_email with this layout as parent; the two lookups below depend on the
        // email and ximage ids inside it.
        LayoutInflater.from(context).inflate(R.layout.auto_email, this);
        mEmailInput = (AutoCompleteTextView)findViewById(R.id.email);
        mBtnClear = (ImageView)findViewById(R.id.ximage);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AutoEmail, 0, 0);
        // Index 0 of the AutoEmail styleable is read as the hint; when it is absent the hint is
        // left unchanged.
        CharSequence hint = typedArray.getString(0);
        if(hint != null){
            mEmailInput.setHint(hint.toString());
        }
        typedArray.recycle();
        adapter = new AutoAdapter(context);
        mEmailInput.setAdapter(adapter);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The watcher is registered only on attach, so text set earlier never reaches
        // afterTextChanged. It is removed first, so a view attached again keeps a single one.
        mEmailInput.removeTextChangedListener(this);
        mEmailInput.addTextChangedListener(this);
        mBtnClear.setOnClickListener(this);
    }

    public String getText(){
        return mEmailInput.getText().toString();
    }

    /**
     * Setting null empties the field; once attached, afterTextChanged then hides the icon and
     * clears the suggestions.
     */
    public void clear(){
        mEmailInput.setText(null);
    }

    public void setHintText(String hint){
        mEmailInput.setHint(hint);
    }

    public void setHintText(int hint){
        mEmailInput.setHint(hint);
    }

    /**
     * Only one outside watcher is kept: a later call replaces it, and null stops the forwarding.
     */
    public void setTextChangedListener(TextWatcher watcher){
        mTextWatcher = watcher;
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.ximage){
            mEmailInput.setText(null);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if(mTextWatcher != null){
            mTextWatcher.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(mTextWatcher != null){
            mTextWatcher.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Empty text hides the icon but keeps its space, and empties the list without notifying
        // the adapter.
        if(TextUtils.isEmpty(editable.toString())){
            //输入框为空时
            mBtnClear.setVisibility(View.INVISIBLE);
            adapter.items.clear();
        }else{
            //输入第一个字母之后
            mBtnClear.setVisibility(View.VISIBLE);
            if(!editable.toString().contains("@") || editable.toString().charAt(0) == '@' || editable.toString().contains(".com")){
                mEmailInput.dismissDropDown();
                adapter.items.clear();
            } else {
                //输入邮箱的第一位字符后，操作合法
                int index = editable.toString().indexOf("@");//@的所在位置
                adapter.items.clear();
                adapter.notifyDataSetChanged();

                // Everything from the first "@" on, e.g. "tom@s" gives "@s"; index holds the same
                // position.
                final String typedSuffix = editable.toString().substring(editable.toString().indexOf("@"));
                //找出包含已输入后缀部分的邮箱
                for (int i = 0; i < emailSuffixes.length; i++) {
                    String completeEmail = editable.toString().substring(0, index) + emailSuffixes[i];
                    if(completeEmail.contains(typedSuffix)){
                        adapter.items.add(completeEmail);
                    }
                }
                adapter.notifyDataSetChanged();
                // Threshold 1 lets the widget's own filtering start after one character, and
                // showDropDown opens the list at once, even when no suffix matched.
                mEmailInput.setThreshold(1);
                mEmailInput.showDropDown();
            }
        }
        // Forwarded last, so the outside watcher sees the icon and list already updated.
        if(mTextWatcher != null){
            mTextWatcher.afterTextChanged(editable);
        }
    }

    public void setText(String text){
        mEmailInput.setText(text);
        // The icon is also shown here because text set before attach reaches no watcher; an empty
        // value leaves it as it was.
        if(!TextUtils.isEmpty(text)){
            mBtnClear.setVisibility(View.VISIBLE);
        }
    }

    public void setSelection(int pos){
        mEmailInput.setSelection(pos);
    }

    public static class AutoAdapter extends BaseAdapter implements Filterable{

        public class ViewHolder{
            TextView textView;
        }

        private List<String>    items = new ArrayList<String>();
        private Context         context;
        private AdapterFilter   filter;

        public AutoAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are recycled: a new one is inflated and its TextView cached in a ViewHolder
            // tag, a reused one just reads that tag back.
            if(convertView == null){
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.auto_email_item, null);
                holder.textView = (TextView)convertView.findViewById(R.id.tv);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder)convertView.getTag();
            }
            holder.textView.setText(items.get(position));
            return convertView;
        }

        @Override
        public Filter getFilter() {
            if(filter == null){
                filter = new AdapterFilter();
            }
            return filter;
        }

        class AdapterFilter extends Filter{

            private AdapterFilter() {}

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                if(items == null){
                    items = new ArrayList<String>();
                }
                results.values = items;
                results.count = items.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // A non-empty list refreshes the rows; an empty one marks the data invalid.
                if(items.size() > 0){
                    notifyDataSetChanged();
                }else{
                    notifyDataSetInvalidated();
                }
            }
        }

    }

    private AutoAdapter 		adapter;
    public AutoCompleteTextView mEmailInput;
    /**
     * Optional outside watcher; it gets all three callbacks, afterTextChanged only after this
     * view's own handling.
     */
    public TextWatcher          mTextWatcher;
    public ImageView 			mBtnClear;

    // 初始化邮箱后缀
    private String[] emailSuffixes = {"@163.com", "@126.com", "@sina.com", "@qq.com", "@sina.cn", "@gmail.com", "@hotmail.com", "@sohu.com"};
}

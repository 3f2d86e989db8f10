/*
 * Bottom-anchored numeric input dialog built on the framework DialogFragment. A constructor stores
 * the context, starting value, hint, input mode and optional title and unit. onCreateView inflates
 * the layout, pins the window to the screen bottom, installs a keyboard-hiding touch listener and
 * passes the view to initView, which shapes the field from type. Tapping save hands the non-empty
 * text to the DialogFragmentClick callback, and onDismiss forwards to the DialogDissLinisting
 * callback when one is set. The show methods cast context to an Activity, so it must be one.
 */
package com.pelreren.pelreren.filedialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;

/**
 * 底部弹出的数值输入dialog
 * 
 *
 */
public class DialogPop extends DialogFragment implements View.OnClickListener{
    private TextView save;
    private View view=null;
    private Context context;
    private String  value;
    private EditText minPrice;
    /**
     * Input mode, read once in initView: 1 and 4 accept digits only, 2 and 3 accept digits and a
     * dot, and any other value keeps the layout's own input settings.
     */
    private int type;
    private String hint;
    private String titlename;//名称
    private String unit;
    /**
     * Receives the entered text on save; that tap does not dismiss the dialog, so the receiver
     * decides when to close it.
     */
    public interface DialogFragmentClick{
    	void btnPress(String value);
    }

    private DialogFragmentClick click;
    private FragmentManager manager;

    /**
     * 关闭监听
     * 
     *
     */
    public interface DialogDissLinisting {
        public void disslinist();
    }

    private DialogDissLinisting dialogDissLinisting;

    /**
     * With this constructor, value stays null, and initView then shows an empty field.
     */
    public DialogPop()
    {
    	
    }
    /**
     * titlename and unit stay null here, so the unit label keeps its layout text.
     */
    public DialogPop(Context context,String value,String hint,int type)
    {
        this.context=context;
        this.value=value;
        this.hint=hint;
        this.type=type;
    }

    public DialogPop(Context context, String value , String hint, int type, String titlename) {
        this.context = context;
        this.value = value;
        this.hint = hint;
        this.type = type;
        this.titlename = titlename;
    }


    public DialogPop(Context context, String value , String hint, int type, String titlename,String unit) {
        this.context = context;
        this.value = value;
        this.hint = hint;
        this.type = type;
        this.titlename = titlename;
        this.unit = unit;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.loading_dialog);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated with a null parent, so the inflater does not apply the root's
        // layout params; the window itself is then anchored with Gravity.BOTTOM.
        view=inflater.inflate(R.layout.dialog_showpop, null);
        WindowManager.LayoutParams p = getDialog().getWindow().getAttributes();
        p.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(p);
        initSoftInputListener();
        initView(view);
        return view;
    }


    /***
     * 软键盘的操作
     */
    private void initSoftInputListener() {
        // Any press on the dialog window hides the keyboard; the focus and window-token checks
        // skip hiding when no view holds focus.
        View decorView = getDialog().getWindow().getDecorView();
        decorView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (event.getAction() == MotionEvent.ACTION_DOWN ) {
                   if ( getDialog().getCurrentFocus()!= null && getDialog().getCurrentFocus().getWindowToken() != null)
                    imm.hideSoftInputFromWindow(getDialog().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Returning false leaves the touch unconsumed, so normal dispatch to the dialog
                // continues.
                return false;
            }
        });
    }


    /**
     * This must run after the dialog exists, because it ends by setting the dialog window's soft
     * input mode.
     */
    private  void initView(View view)
    {


        save=(TextView)view.findViewById(R.id.save);
        minPrice=(EditText)view.findViewById(R.id.minPrice);
        TextView minUnit= (TextView) view.findViewById(R.id.minUnit);
        LinearLayout nameLayout = (LinearLayout) view.findViewById(R.id.nameLayout);
        TextView productname = (TextView) view.findViewById(R.id.productname);

        RxView.clicks(save,this);
        //只有数字
        if (type == 1) {
            minPrice.setInputType(InputType.TYPE_CLASS_NUMBER);
            minPrice.setKeyListener(DigitsKeyListener.getInstance("0123456789"));//输入框只能为数字
            //数字小数点
        }else if (type == 2) {
            // Types 2, 3 and 4 show the name row with titlename; types 2 and 3 differ only in the
            // number passed to Utils.setPoint, 1 versus 2.
            productname.setText(titlename);
            nameLayout.setVisibility(View.VISIBLE);

            minPrice.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);//数字
            minPrice.setKeyListener(DigitsKeyListener.getInstance("0123456789."));//输入框只能为数字
            Utils.setPoint(minPrice, 1);

        }else if (type == 3) {
            productname.setText(titlename);
            nameLayout.setVisibility(View.VISIBLE);

            minPrice.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);//数字
            minPrice.setKeyListener(DigitsKeyListener.getInstance("0123456789."));//输入框只能为数字
            Utils.setPoint(minPrice,2);


        }else if (type == 4) {
            productname.setText(titlename);
            nameLayout.setVisibility(View.VISIBLE);

            minPrice.setInputType(InputType.TYPE_CLASS_NUMBER);
            minPrice.setKeyListener(DigitsKeyListener.getInstance("0123456789"));//输入框只能为数字
        }
        // Only a non-empty unit replaces the label text.
        if (!TextUtil.isEmpty(unit)) {
            minUnit.setText(unit);
        }
        // The cursor goes after the preset text: for value "12.5", setSelection(4) is called, and
        // for a null value it is 0.
        minPrice.setText(value);
        minPrice.requestFocus();
        minPrice.setHint(hint);
        minPrice.setSelection(minPrice.getText().length());
        minPrice.requestLayout();
        // SOFT_INPUT_STATE_VISIBLE asks for the keyboard to open when the dialog window takes
        // focus, so typing can start at once.
        getDialog().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * This uses the constructor's context and the inflated view, so it works only after
     * onCreateView on an instance that was built with a context.
     */
    public void hideSoftInPutMode(){
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(),0);
    }

    /**
     * 显示到相应的Activity上
     * 
     */
    public void showLayoutFragActivity() {
        // After the FragmentActivity cast, the framework getFragmentManager() is used, which
        // matches this android.app.DialogFragment; both show methods use the tag "dialog".
        show(((FragmentActivity) context).getFragmentManager(), "dialog");
    }

    /**
     * 显示到相应的Activity上
     * 
     */
    public void showLayoutActivity() {
        show(((Activity) context).getFragmentManager(), "dialog");
    }


    public void setOnDialogFragmentClick(DialogFragmentClick click){
    	this.click = click;
    }

    /**
     * This calls getDialog(), so it must run once the dialog has been created, that is, while the
     * fragment is showing.
     */
    public void changstate(){
    	getDialog().setCancelable(false);
    }

    /**
     * 设置dissmiss 的方法
     * 
     * @param dialogDissLinisting
     */
    public void setDialogDissLinisting(DialogDissLinisting dialogDissLinisting) {
        this.dialogDissLinisting = dialogDissLinisting;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The fragment's own dismiss handling runs before the listener is told.
        super.onDismiss(dialog);
        if (dialogDissLinisting != null) {
            dialogDissLinisting.disslinist();
        }
    }

    public void onClick(View v){
 		if(v == save){
 			// An empty entry shows a message through DialogFactory and skips click; any non-empty
 			// text, such as "0", is passed exactly as typed.
 			if (TextUtil.isEmpty(minPrice.getText().toString())) {
                DialogFactory.showDialog(context,"不能为空,请重新输入");
            }else {
                click.btnPress(minPrice.getText().toString());
            }

        }

    }
}

/*
 * Base activity that puts a subclass's content under a shared title bar. setPageLayout takes a
 * layout id and setPageContentView takes a built view. Either one inflates the bar, finds its
 * views, adds the content, hides the left and right buttons, then calls the subclass's initView
 * and initData and sets the background. Until one of them runs, the title fields are null, so the
 * text and icon setters must be called afterwards. Title-bar clicks go through onClick to the
 * abstract left and right handlers. The back key and finish play slide transitions.
 */
package com.solrotec.rzgt.rzgt;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.solrotec.rzgt.R;
import com.solrotec.rzgt.rzgt.user.LoginActivity;

import yjlc.utils.CommonUtils;


public abstract class TitleActivity extends AppCompatActivity implements OnClickListener {
    
    private TextView titleView;
    private ImageView leftButton;
    private View leftView;
    private ImageButton rightButton;
    private ImageButton rightNextButton;
    public LayoutInflater inflater;
    private TextView rightTextView;
    private TextView leftTextView;
    private LinearLayout contentLayout;
    private RelativeLayout leftClickArea;
    private View backgroundView;
    
    /**
     * The theme and the no-title feature are set here, before any content view, which the window
     * feature needs. inflater is set here, so setPageLayout works only after super.onCreate.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTheme(R.style.AppTheme_app);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        inflater = getLayoutInflater();
    }
    
    public abstract void leftTitleButtonClick(View view);
    
    public abstract void rightTitleButtonClick(View imageButton);
    
    /**
     * Text color is read through the overridden getResources, so it uses default configuration.
     */
    public void setTitleRes(int res) {
        titleView.setText(res);
        titleView.setTextColor(getResources().getColor(R.color.black));
    }
    
    public void showToast(LoginActivity activity, String string) {
        CommonUtils.showToast(string, false);
    }
    
    public void setTitleText(String title) {
        titleView.setText(title);
        titleView.setTextColor(getResources().getColor(R.color.black));
    }
    
    public abstract void initData();
    
    public abstract void initView();
    
    public void rightNextTitleButtonClick(View imageButton) {
        
    }
    
    /**
     * Shows the left text together with the left icon and left view, because setPageLayout hid the
     * icon and view.
     */
    public void setLeftText(int res) {
        leftTextView.setVisibility(View.VISIBLE);
        leftTextView.setText(res);
        leftButton.setVisibility(View.VISIBLE);
        leftView.setVisibility(View.VISIBLE);
        leftTextView.setTextColor(getResources().getColor(R.color.gray));
    }
    
    /**
     * The right text replaces the right image button, but the second right button keeps its
     * visibility, unlike setRightTextRes.
     */
    public void setRightText(String string) {
        rightTextView.setText(string);
        rightTextView.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.GONE);
        rightTextView.setTextColor(getResources().getColor(R.color.color_38a3ee));
    }
    
    /**
     * Makes the left icon and left view visible again after setPageLayout hid them.
     */
    public void setLeftIcon(int res) {
        leftButton.setImageResource(res);
        leftButton.setVisibility(View.VISIBLE);
        leftView.setVisibility(View.VISIBLE);
    }
    
    public void setRightTextRes(int res) {
        rightTextView.setText(res);
        rightTextView.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.GONE);
        rightNextButton.setVisibility(View.GONE);
        rightTextView.setTextColor(getResources().getColor(R.color.color_38a3ee));
    }
    
    /**
     * The content is inflated with no parent and added with MATCH_PARENT params, so its root's own
     * layout params are replaced. initView and initData run after setContentView, so subclass
     * lookups find their views.
     */
    public void setPageLayout(int contentId) {
        
        View view = inflater.inflate(R.layout.title_parent_layout, null);
        
        contentLayout = (LinearLayout) view.findViewById(R.id.activity_content_layout);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        backgroundView = view.findViewById(R.id.main_relative_background);
        titleView = (TextView) view.findViewById(R.id.title);
        leftButton = (ImageView) view.findViewById(R.id.title_left_button);
        leftView = view.findViewById(R.id.title_left_view);
        rightButton = (ImageButton) view.findViewById(R.id.title_right_button);
        rightNextButton = (ImageButton) view.findViewById(R.id.title_right_next_button);
        leftClickArea = (RelativeLayout) view.findViewById(R.id.title_left_click_area);
        rightTextView = (TextView) view.findViewById(R.id.title_right_textview);
        leftTextView = (TextView) view.findViewById(R.id.title_left_textview);
        leftTextView.setOnClickListener(this);
        
        titleView.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        leftView.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        rightNextButton.setOnClickListener(this);
        rightTextView.setOnClickListener(this);
        
        View contentView = inflater.inflate(contentId, null);
        
        contentLayout.addView(contentView, lp);
        this.setContentView(view);
        setButtonsVisibility(View.GONE, View.GONE);
        initView();
        initData();
        initBackground();
    }
    
    /**
     * Left status covers the left image and left view, and right status covers both right image
     * buttons. The text views are not changed.
     */
    private void setButtonsVisibility(int leftStatus, int rightStatus) {

        leftButton.setVisibility(leftStatus);
        leftView.setVisibility(leftStatus);
        rightButton.setVisibility(rightStatus);
        rightNextButton.setVisibility(rightStatus);
    }
    
    /**
     * Every left id calls the left handler with leftButton, whichever view was tapped. Right text
     * and right button both pass rightButton. Ids without a case, such as the title and left text
     * view, do nothing here.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_click_area:
            case R.id.title_left_view:
            case R.id.title_left_button:
                leftTitleButtonClick(leftButton);
                break;
            case R.id.title_right_textview:
            case R.id.title_right_button:
                rightTitleButtonClick(rightButton);
                break;
            case R.id.title_right_next_button:
                rightNextTitleButtonClick(rightNextButton);
                break;
            
            default:
                break;
        }
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return true;
    }
    
    /**
     * Menu and Home are consumed with no action. Back plays the left slide and finishes. All other
     * keys go to super, whose result is returned.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                break;
            case KeyEvent.KEYCODE_BACK:
                overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
                this.finish();
                break;
            case KeyEvent.KEYCODE_HOME:
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
        }
        
        return handled;
    }
    
    /**
     * overridePendingTransition is called right after super.finish so the slide applies to this
     * closing activity.
     */
    public void finish() {
        super.finish();
        System.gc();
        overridePendingTransition(R.anim.activity_right_in, R.anim.activity_right_out);
    }
    
    // Resets the configuration to defaults so system font scaling does not affect the layout
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        // This runs on every getResources call, including each getColor lookup in this class.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }
    
    /**
     * Same flow as setPageLayout, but it wraps an existing view and also listens on the left click
     * area. The listeners are set again after initView and initData, so this activity stays the
     * click listener for those views even if those methods replaced them.
     */
    public void setPageContentView(View view) {
        
        View parentView = inflater.inflate(R.layout.title_parent_layout, null);
        
        contentLayout = (LinearLayout) parentView.findViewById(R.id.activity_content_layout);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        titleView = (TextView) parentView.findViewById(R.id.title);
        backgroundView = parentView.findViewById(R.id.main_relative_background);
        leftButton = (ImageView) parentView.findViewById(R.id.title_left_button);
        leftView = parentView.findViewById(R.id.title_left_view);
        rightButton = (ImageButton) parentView.findViewById(R.id.title_right_button);
        rightNextButton = (ImageButton) parentView.findViewById(R.id.title_right_next_button);
        rightTextView = (TextView) parentView.findViewById(R.id.title_right_textview);
        leftTextView = (TextView) parentView.findViewById(R.id.title_left_textview);
        leftClickArea = (RelativeLayout) parentView.findViewById(R.id.title_left_click_area);
        
        titleView.setOnClickListener(this);
        leftTextView.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        leftView.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        rightNextButton.setOnClickListener(this);
        rightTextView.setOnClickListener(this);
        leftClickArea.setOnClickListener(this);
        
        contentLayout.addView(view, lp);
        this.setContentView(parentView);
        
        setButtonsVisibility(View.GONE, View.GONE);
        initView();
        initData();
        
        titleView.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        leftView.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        rightNextButton.setOnClickListener(this);
        rightTextView.setOnClickListener(this);
        initBackground();
    }
    
    private void initBackground() {
        // Gives the title layout's background view the same dark color after each setup call.
        backgroundView.setBackgroundColor(getResources().getColor(R.color.color_2e2e2e));
    }
    
    /**
     * Creates a new BitmapUtils on each call and shows the same image while loading and when the
     * load fails.
     */
    public static void loadAvatar(Context context, ImageView imageView, String url) {
        BitmapUtils fb = new BitmapUtils(context);
        fb.configDefaultLoadingImage(R.mipmap.wode);
        fb.configDefaultLoadFailedImage(R.mipmap.wode);
        fb.display(imageView, url);
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
    
    @Override
    protected void onStart() {
        super.onStart();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
    }
    
}

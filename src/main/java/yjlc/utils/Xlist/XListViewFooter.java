/*
 * A list footer inflated from a layout. Its content child's bottom margin serves as the pull
 * distance for LoadListView, and its hint text and progress bar display one of three state codes.
 * hideContent and showContent collapse or restore the content height, and setBottomMargin never
 * accepts a negative value.
 */
package yjlc.utils.Xlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrotec.rzgt.R;

public class XListViewFooter extends LinearLayout {
	private View contentView;
	private View progressBar;
	private TextView hintView;
	private Context context;

	public XListViewFooter(Context context) {
		super(context);
		initView(context);
	}


	/**
	 * 初始化界面
	 */
	private void initView(Context context) {
		this.context = context;
		//下拉条实例
	    LinearLayout moreView = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.xlistview_footer, null);
	    //添加进布局
		addView(moreView);
		// Params are set after addView so the footer fills the list width and wraps its height.
		moreView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		//拿到组件实例
		contentView = moreView.findViewById(R.id.xlistview_footer_content);
		progressBar = moreView.findViewById(R.id.xlistview_footer_progressbar);
		hintView = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
	}
	
	
	/**
	 * 隐藏下拉条
	 */
	public void hideContent() {
		// Height 0 hides the content while the view stays attached.
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.height = 0;
		contentView.setLayoutParams(lp);
	}
	/**
	 * 显示下拉条
	 */
	public void showContent() {
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		contentView.setLayoutParams(lp);
	}
	
	
	/**
	 * 获取Foot的margin
	 * @return
	 */
	public int getBottomMargin() {
		// The cast assumes the content view's parent in the footer layout is a LinearLayout.
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		return lp.bottomMargin;
	}

	
	/**
	 * 设置Foot的margin
	 */
	public void setBottomMargin(int height) {
		// A negative value is ignored and the previous margin is kept, so a drag that would pass
		// zero leaves the margin unchanged.
		if (height < 0)
			return;
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.bottomMargin = height;
		contentView.setLayoutParams(lp);
	}

	
	/**
	 * 设置状态
	 */
	public void setState(int state) {
		// Each call first resets the footer to a visible hint and a hidden progress bar. After
		// that, NORMAL hides the hint, READY shows its text, and LOADING adds the progress bar
		// next to the previous hint text.
		hintView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		hintView.setVisibility(View.VISIBLE);
		if (state == XListViewFooter.STATE_READY) {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(R.string.xlistview_footer_hint_ready);
		} else if (state == XListViewFooter.STATE_LOADING) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			hintView.setVisibility(View.GONE);
			hintView.setText(R.string.xlistview_footer_hint_normal);
		}
	}
	/**
	 * Any value other than READY or LOADING is handled as NORMAL in setState.
	 */
	public final static int STATE_LOADING = 2;
	public final static int STATE_READY = 1;
	public final static int STATE_NORMAL = 0;
}

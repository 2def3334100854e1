/*
 * Shows a popup toolbox of icon-and-text rows anchored to a view, with an arrow pointing at the
 * anchor and a rounded background in mBackgroundColor. Callers queue QOToolboxItem objects with
 * addToolboxItem and then call show. show inflates one row per item, adds separators into the
 * track, and places the window below or above the anchor, whichever side has more room. Clicking a
 * row reports its id to the QOToolboxClickListener and dismisses the popup. An outside touch or a
 * menu press dismisses both this window and any QOScrollPopupActionBar set through
 * setQOScrollPopupToolbox. A layout change reopens the popup only while it is active.
 */
package com.qo.android.quickcommon.actionbar;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qo.android.base.ResourceHelper;

import java.util.ArrayList;

public class QOVerticalToolbox extends CustomPopupWindow implements
		PopupWindow.OnDismissListener, LinearLayoutEx.CreateLayoutListener,
		QOStaticActionBar.LayoutChangeListener, QOToolboxRootView.OnMenuPressListener,
		QOVerticalToolboxInterface {

	/**
	 * ARGB fill used by both the rounded background drawn in onLayout and the arrow drawn in
	 * showArrow; the constructor sets it to opaque grey.
	 */
	protected int mBackgroundColor;

	// animation style constants
	protected static final int ANIM_GROW_FROM_LEFT = 1;
	protected static final int ANIM_GROW_FROM_RIGHT = 2;
	protected static final int ANIM_GROW_FROM_CENTER = 3;
	protected static final int ANIM_REFLECT = 4;
	protected static final int ANIM_AUTO = 5;

	/**
	 * Untyped list of QOToolboxItem objects; entries are cast back when the rows are built.
	 */
	protected ArrayList actionList;
	/**
	 * True when the popup sits below the anchor. It selects the up arrow and the PopDown animation
	 * variants.
	 */
	protected boolean mOnTop;
	protected QOToolboxRootView root;
	protected ImageView mArrowDown;
	protected ImageView mArrowUp;
	protected QOToolboxClickListener mListener;

	protected LinearLayoutEx mTrack;
	protected View scroller;
	/**
	 * Left margin in dp used when a right-aligned popup would start off screen.
	 */
	protected static final int OUTER_R = 10;
	private View mBackgroundView;

	volatile double mScrollOffset;

	private int mAnimStyle;
	private static final int DISABLED_ID = ResourceHelper
			.getColorId("QO_vtoolbox_text_disabled");
	private QOScrollPopupActionBar mScrollPopup = null;

	/**
	 * Converts dp to pixels, rounding to the nearest pixel; at density 1.5, 3 dp gives 4.5 + 0.5 =
	 * 5 px.
	 */
	final int dpToPx(float dp) {
		return ((int) (this.getContext().getResources().getDisplayMetrics().density
				* dp + 0.5f));
	}

	public QOVerticalToolbox(View anchor, QOToolboxClickListener listener) {
		this(anchor, listener, null);
	}

	/**
	 * Set by onConfigurationChanged and never cleared here. Once it is true, onDismiss no longer
	 * dismisses the window a second time.
	 */
	private boolean mConfigChanged;
	private final LayoutInfo mLayoutInfo;

	/**
	 * A null layoutInfo is replaced by the default vertical toolbar layouts for the root, the item
	 * rows, the separators and custom views.
	 */
	public QOVerticalToolbox(View anchor, QOToolboxClickListener listener,
			LayoutInfo layoutInfo) {
		super(anchor);

		mBackgroundView = null;

		mConfigChanged = false;

		mBackgroundColor = 0xFF858585;

		if (layoutInfo != null) {
			mLayoutInfo = layoutInfo;
		} else {
			mLayoutInfo = new LayoutInfo(ResourceHelper
					.getLayoutId("sm_toolbar_vert"), ResourceHelper
					.getLayoutId("sm_toolbar_item_vert"), ResourceHelper
					.getDrawableId("sm_toolbar_horz_delimeter"),
					ResourceHelper.getLayoutId("sm_toolbar_custom_view"));
		}

		mOnTop = false;

		mListener = listener;
		actionList = new ArrayList();

		// Starts inactive; showAtPosition marks the popup active and onDismiss clears the flag
		// again.
		setActive(false);

		LayoutInflater inflator = (LayoutInflater) this.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// The root layout must be a QOToolboxRootView containing the arrow_up, arrow_down, tracks
		// and scroller views that are looked up below.
		root = (QOToolboxRootView) inflator.inflate(mLayoutInfo.layoutId, null);
		root.setFocusableInTouchMode(true);
		root.setOnMenuBtnPressListsner(this);

		setOnDismissListener(this);

		mArrowDown = (ImageView) root.findViewById(ResourceHelper
				.getViewId("arrow_down"));
		mArrowUp = (ImageView) root.findViewById(ResourceHelper
				.getViewId("arrow_up"));

		setContentView(root);

		mTrack = (LinearLayoutEx) root.findViewById(ResourceHelper
				.getViewId("tracks"));
		mTrack.setCreateLayoutListener(this);
		scroller = root
				.findViewById(ResourceHelper.getViewId("scroller"));

		// set default
		mAnimStyle = ANIM_AUTO;
		//
		window.setTouchable(true);
		// Outside touches must be delivered to this window so the interceptor below receives
		// ACTION_OUTSIDE.
		window.setOutsideTouchable(true);

		window.setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// An outside touch closes this popup and any companion scroll popup, and consumes
				// the event.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					dismiss();
					if (mScrollPopup != null) {
						mScrollPopup.dismiss();
					}
					return true;
				}

				return false;
			}
		});
	}

	/**
	 * Adds the view straight to the track. show clears the track first, so a view added before
	 * show is removed.
	 */
	public void addCustomView(View view) {
		this.mTrack.addView(view);
	}

	/**
	 * Add action item
	 * 
	 * @param icon
	 *            action item drawable resource id
	 * @param text
	 *            action item text
	 * @param id
	 *            action item id
	 */
	@Override
	public void addToolboxItem(int icon, String text, int id) {
		QOToolboxItem item = new QOToolboxItem();
		item.setId(id);
		item.setText(text);
		Drawable drawable = this.getContext().getResources().getDrawable(icon);
		item.setIcon(drawable);
		actionList.add(item);
	}

	/**
	 * Add action item
	 * 
	 * @param drawable
	 *            action item drawable
	 * @param text
	 *            action item text
	 * @param id
	 *            action item id
	 * @param isEnabled
	 *            whether the item is enabled
	 */
	@Override
	public void addToolboxItem(Drawable drawable, String text, int id,
			boolean isEnabled) {
		QOToolboxItem item = new QOToolboxItem();
		item.setId(id);
		item.setText(text);
		item.setIcon(drawable);
		item.setEnabled(isEnabled);
		actionList.add(item);
	}

	@Override
	public void addToolboxItem(QOToolboxItem item) {
		// The item is stored as given; its fields are read only when show builds the rows.
		actionList.add(item);
	}

	/**
	 * Builds the rows from actionList in order and adds a separator after every item except the
	 * last, so n items give 2n - 1 children in the track.
	 */
	protected void createItemsList() {
		for (int i = 0; i < actionList.size(); i++) {
			CharSequence title = ((QOToolboxItem) actionList.get(i)).getText();
			Drawable icon = ((QOToolboxItem) actionList.get(i)).getIcon();
			boolean isEnabled = ((QOToolboxItem) actionList.get(i))
					.isEnabled();
			int id = ((QOToolboxItem) actionList.get(i)).getId();

			LayoutInflater inflater = (LayoutInflater) this.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			LinearLayout container = (LinearLayout) inflater.inflate(
					mLayoutInfo.itemId, null);

			ImageView img = (ImageView) container.findViewById(ResourceHelper
					.getViewId("icon"));
			TextView text = (TextView) container.findViewById(ResourceHelper
					.getViewId("text"));

			img.setImageDrawable(icon);

			if (title != null) {
				text.setText(title);
			}

			// A disabled item turns off its icon, text and container and takes the disabled text
			// colour. An enabled item keeps the layout's defaults.
			if (!isEnabled) {
				img.setEnabled(isEnabled);
				text.setEnabled(isEnabled);
				container.setEnabled(isEnabled);
				text.setTextColor(root.getResources().getColor(DISABLED_ID));
			}

			container.setFocusable(true);
			container.setClickable(true);

			// The item id becomes the view id, which lets findItemViewById find the row.
			container.setId(id);

			container.requestFocus();

			container.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (mListener != null) {
						// Each row's click handler captures that row's own item id.
						mListener.onToolboxItemClicked(id);
					}

					// The popup is dismissed even when no listener is set.
					dismiss();
				}
			});
			mTrack.addView(container);

			// Separator between items
			if (i < actionList.size() - 1) {
				// NOTE horizontal separator
				Drawable listDrawable = getContext().getResources()
						.getDrawable(mLayoutInfo.delimeterId);
				mTrack.addView(getSelectorView(listDrawable));
			}
		}
	}

	/**
	 * Returns null before show has built the rows, or for an id that no item has.
	 */
	public View findItemViewById(int itemID) {
		return mTrack.findViewById(itemID);
	}

	protected Context getContext() {
		return this.parentView.getContext();
	}

	protected View getSelectorView(Drawable dr) {
		LayoutInflater li = (LayoutInflater) this.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Each separator is a fresh inflation of the custom-view layout, with the delimiter
		// drawable as its background.
		View selectorView = li.inflate(mLayoutInfo.customViewId, null);
		selectorView.setBackgroundDrawable(dr);

		return selectorView;
	}

	@Override
	public boolean isActive() {
		return super.isActive();
	}

	@Override
	public void notifyLayoutChanged() {
		// Only an open popup is shown again; a closed one picks up the change on its next show.
		if (this.isActive()) {
			reopen();
		}
	}

	@Override
	public void onConfigurationChanged() {
		mConfigChanged = true;
	}

	@Override
	public void onDismiss() {
		setActive(false);
		int rootHeight = this.root.getHeight();
		// The window is dismissed again only when all three hold: the scroll offset doesn't exceed
		// the root height, no configuration change has been seen, and a scroll popup is attached.
		boolean isVisible = this.mScrollOffset > rootHeight;

		if (!isVisible && !mConfigChanged && (mScrollPopup != null)) {
			window.dismiss();
		}
	}

	@Override
	public void onLayout() {
		// The background is sized to the root width and the scroller height, which showAtPosition
		// may have capped.
		root.setBackgroundDrawable(new RoundRectDrawable(this,
				root.getWidth(), scroller.getHeight(), mBackgroundColor));
	}

	/**
	 * Back button press listener
	 */
	@Override
	public void onMenuBtnPressed() {
		dismiss();
		if (mScrollPopup != null) {
			mScrollPopup.dismiss();
		}
	}

	public void removeAllViews() {
		this.mTrack.removeAllViews();
	}

	/**
	 * open window again to fill all screen
	 */
	public void reopen() {
		// Unlike show, this reruns placement without rebuilding the rows.
		dismiss();
		showAtPosition();
	}

	/**
	 * Set animation style
	 * 
	 * @param animStyle
	 *            animation style, default is set to ANIM_AUTO
	 */
	@Override
	public void setAnimStyle(int animStyle) {
		this.mAnimStyle = animStyle;
	}

	/**
	 * Apply the animation style to the popup window
	 */
	protected void setAnimationStyle() {
		// ANIM_AUTO, the default, has no case here, so the window keeps whatever animation style
		// it already has. For the other styles, mOnTop chooses between the PopDown variants (popup
		// below the anchor) and the PopUp variants.
		switch (mAnimStyle) {
		case ANIM_GROW_FROM_LEFT:
			this.window
					.setAnimationStyle((this.mOnTop) ? ResourceHelper
							.getStyleId("Animations_PopDownMenu_Left")
							: ResourceHelper
									.getStyleId("Animations_PopUpMenu_Left"));
			break;

		case ANIM_GROW_FROM_RIGHT:
			this.window
					.setAnimationStyle((this.mOnTop) ? ResourceHelper
							.getStyleId("Animations_PopDownMenu_Right")
							: ResourceHelper
									.getStyleId("Animations_PopUpMenu_Right"));
			break;

		case ANIM_GROW_FROM_CENTER:
			this.window
					.setAnimationStyle((this.mOnTop) ? ResourceHelper
							.getStyleId("Animations_PopDownMenu_Center")
							: ResourceHelper
									.getStyleId("Animations_PopUpMenu_Center"));
			break;

		case ANIM_REFLECT:
			this.window
					.setAnimationStyle((this.mOnTop) ? ResourceHelper
							.getStyleId("Animations_PopDownMenu_Reflect")
							: ResourceHelper
									.getStyleId("Animations_PopUpMenu_Reflect"));
			break;
		}
	}

	/**
	 * Set background
	 * 
	 * @param view
	 */
	@Override
	public void setBackground(View view) {
		mBackgroundView = view;
	}

	@Override
	public void setBackgroundColor(int color) {
		mBackgroundColor = color;
	}

	public void setBackgroundColorRes(int color) {
		// Resolves a colour resource ID through the root view's resources.
		mBackgroundColor = this.root.getResources().getColor(color);
	}

	public void setCustomView(View view) {
		// Replaces every row, including those from the last show, with the single given view; the
		// next show clears it again.
		mTrack.removeAllViews();
		mTrack.addView(view);

	}

	@Override
	public void setQOScrollPopupToolbox(QOScrollPopupActionBar popup) {
		mScrollPopup = popup;
	}

	public void setScrollViewBackground(int resId) {
		scroller.setBackgroundResource(resId);
	}

	public void setTextColor(int color) {
	}

	/**
	 * Show popup mWindow
	 */
	@Override
	public void show() {
		this.preShow();
		// the items are built afresh on each show
		this.removeAllViews();
		this.createItemsList();
		showAtPosition();
	}

	protected void showArrow(int arrowCenterX) {
		// A popup below the anchor shows the up arrow, and a popup above it shows the down arrow.
		View showArrow = (this.mOnTop) ? this.mArrowUp : this.mArrowDown;
		View hideArrow = (this.mOnTop) ? this.mArrowDown : this.mArrowUp;

		final int arrowWidth = showArrow.getMeasuredWidth();
		final int arrowHeight = showArrow.getMeasuredHeight();

		showArrow.setVisibility(View.VISIBLE);

		Drawable arrowIcon = new TriangleDrawable(this,
				mOnTop, arrowWidth, arrowHeight, mBackgroundColor);

		showArrow.setBackgroundDrawable(arrowIcon);

		RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) showArrow
				.getLayoutParams();
		// The given x is relative to the popup's left edge. A centre of 250 with a 20 px arrow
		// gives a left margin of 240.
		param.leftMargin = arrowCenterX - (arrowWidth / 2);

		hideArrow.setVisibility(View.INVISIBLE);
	}

	protected void showAtPosition() {
		this.setActive(true);

		int[] location = new int[2];
		this.parentView.getLocationOnScreen(location);

		Rect anchorRect = new Rect(location[0], location[1], location[0]
				+ this.parentView.getWidth(), location[1]
				+ this.parentView.getHeight());

		this.root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// Measured with no constraints to get the popup's natural size before placing it.
		this.root
				.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
						View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

		int rootHeight = this.root.getMeasuredHeight();
		int rootWidth = this.root.getMeasuredWidth();

		Rect margins = new Rect();
		this.mTrack.getHitRect(margins);

		int windowWidth = this.windowManager.getDefaultDisplay().getWidth();
		int windowHeight = this.windowManager.getDefaultDisplay().getHeight();

		int xPos;

		// automatically get X coord of popup (top left)
		if ((anchorRect.left + rootWidth) > windowWidth) {
			// A popup that would run past the right screen edge has its right edge aligned with
			// the anchor's. For example, an anchor at x 900 that is 100 wide, a popup 300 wide and
			// a 1080 px screen give 900 - (300 - 100) = 700, so the popup spans 700 to 1000.
			xPos = anchorRect.left - (rootWidth - this.parentView.getWidth());

			// If even that position goes past the left edge, the popup starts OUTER_R dp in from
			// the left.
			if (xPos < 0)
				xPos = (this.dpToPx(OUTER_R));

		} else {
			// Otherwise a popup narrower than the anchor is centred on it, and a wider popup
			// starts at the anchor's left edge.
			if (this.parentView.getWidth() > rootWidth) {
				xPos = anchorRect.centerX() - (rootWidth / 2);
			} else {
				xPos = anchorRect.left;
			}
		}

		// The space above leaves out 25 dp at the top of the screen. The popup goes below whenever
		// that space is no larger than the space below.
		int dyTop = (anchorRect.top - this.dpToPx(25));
		int dyBottom = windowHeight - anchorRect.bottom;

		this.mOnTop = dyTop <= dyBottom;

		int yPos;
		if (this.mOnTop) {
			// Below the anchor, there is a 3 dp gap, and the scroller is capped to the space below
			// when the content is taller than that.
			yPos = anchorRect.bottom + this.dpToPx(3);

			if (rootHeight > dyBottom) {
				scroller.getLayoutParams().height = dyBottom;
			}
		} else {
			// Above the anchor, the popup's bottom edge meets the anchor's top. A list that is too
			// tall caps the scroller at the space above minus another 5 dp; otherwise the popup is
			// lifted a further 2 dp.
			yPos = anchorRect.top - rootHeight;

			if (rootHeight > (anchorRect.top - this.dpToPx(25))) {
				scroller.getLayoutParams().height = anchorRect.top
						- this.dpToPx(25) - this.dpToPx(5);
			} else {
				yPos -= this.dpToPx(2);
			}
		}

		// Converts the anchor centre to a popup-relative x for the arrow; with the numbers above,
		// 950 - 700 = 250.
		int anchorCenterX = anchorRect.centerX() - xPos;

		this.showArrow(anchorCenterX);
		this.setAnimationStyle();
		// With NO_GRAVITY, x and y are offsets from the screen's top-left corner. A background
		// view, if one is set, replaces the anchor as the view the window is shown against.
		this.window.showAtLocation(this.mBackgroundView == null ? this.parentView
				: this.mBackgroundView, Gravity.NO_GRAVITY, xPos, yPos);

		// The track is refreshed after showing so it redraws at the new sizes.
		mTrack.refreshDrawableState();
		mTrack.postInvalidate();
		mTrack.requestLayout();
	}
}

/*
 * Builds a grid of marketing tiles: update (when hasUpdatesMenu is set), support and explore. Each
 * tap calls back into the hosting HomeActivity. init must be called with a HomeActivity, because
 * the click handler casts the activity to that type.
 */
package com.lormelio.mx.home_screen;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.qo.android.base.ResourceHelper;

import java.util.ArrayList;

import unnamed.FeatureFlags;
import unnamed.NetworkHelper;

public class MarketingView extends GridView {

	public MarketingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MarketingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MarketingView(Context context) {
		super(context);
	}

	public void init(final Activity activity) {
		ArrayList<ItemHolder> items = new ArrayList<ItemHolder>();
		if (FeatureFlags.hasUpdatesMenu) {
			items.add(new ItemHolder(ResourceHelper.getStringId("home_screen_update"),ResourceHelper.getDrawableId("icon_update2")));
		} else {
			// Without the update tile only two tiles remain, so the grid is narrowed to two
			// columns.
			setNumColumns(2);
		}
		items.add(new ItemHolder(ResourceHelper.getStringId("home_screen_support"),ResourceHelper.getDrawableId("icon_support2")));
		items.add(new ItemHolder(ResourceHelper.getStringId("home_screen_explore"),ResourceHelper.getDrawableId("icon_explore2")));
		ItemAdapter adapter = new ItemAdapter(activity, items, ResourceHelper.getLayoutId("home_screen_menu_cell"));
		setAdapter(adapter);
		setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Without the update tile the positions start at support.
				switch(FeatureFlags.hasUpdatesMenu ? position : position + 1) {
				case 0:
					if (((HomeActivity)activity).hasFreeSpace())
						NetworkHelper.checkForUpdates(false, activity);
					break;
				case 1:
					String supportUrl = getResources().getString(ResourceHelper.getStringId("support_url"));
					((HomeActivity)activity).openLink(supportUrl);
					break;
				case 2:
					String exploreUrl = getResources().getString(ResourceHelper.getStringId("explore_url"));
					((HomeActivity)activity).openLink(exploreUrl);
					break;
				}
			}
			
		});
	}
}

/*
 * Shows a single-choice list of the sort orders a caller allows and returns the one the user taps.
 * The caller passes the allowed orders as an EnumSet and the current order as a SortBy. onCreate
 * turns the allowed orders into an array of label string ids, and sortByFromStringId maps each
 * list position back to a SortBy through that array. A tap stores the chosen order's enum name in
 * the preferences unless the caller opted out, then returns the order as the result extra and
 * finishes.
 */
package com.lormelio.mx;

import android.app.ListActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.qo.android.R;
import com.qo.logger.Log;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

import unnamed.PreferenceHelper;

public class SortFilesActivity extends ListActivity
{
   private static final String TAG = SortFilesActivity.class.getSimpleName();
   public static final String EXTRA_KEY_POSSIBLE_SORT_ORDERS = "possible_sort_orders";
   public static final String EXTRA_KEY_SORT_ORDER = "sort_order";
   public static final String EXTRA_KEY_WANT_SAVE_SETTINGS = "save_settings";
   public static final String SETTINGS_KEY_SORT_BY = SortFilesActivity.class.getName() + ".sortBy";

   /* The default sort order we checked so we know what it is later */
   private int sortOrderIndex;

   /**
    * Label string ids in display order after filtering; entry i is list row i, so this array must
    * stay aligned with the adapter built from getSortLabels.
    */
   private Integer[] sortLabelIds;

   /**
    * Any id other than the four sort labels falls back to NAME, so this never returns null.
    */
   private static FileListModel.SortBy sortByFromStringId(final int stringId)
   {
      if (stringId == R.string.list_item_sort_name)
      {
         return FileListModel.SortBy.NAME;
      }
      else if (stringId == R.string.list_item_sort_type)
      {
         return FileListModel.SortBy.TYPE;
      }
      else if (stringId == R.string.list_item_sort_size)
      {
         return FileListModel.SortBy.SIZE;
      }
      else if (stringId == R.string.list_item_sort_date_modified)
      {
         return FileListModel.SortBy.DATE;
      }
      return FileListModel.SortBy.NAME;
   }

   /**
    * Resolves each kept id to its text in the same order, giving the adapter one label per entry
    * of sortLabelIds.
    */
   private String[] getSortLabels()
   {
      final String[] labels = new String[sortLabelIds.length];

      for (int i = 0; i < labels.length; ++i)
      {
         labels[i] = getString(sortLabelIds[i]);
      }

      return labels;
   }

   @SuppressWarnings("unchecked") @Override
   protected void onCreate(final Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      requestWindowFeature(Window.FEATURE_NO_TITLE);

      EnumSet<FileListModel.SortBy> possibleSortOrders = (EnumSet<FileListModel.SortBy>) getIntent().getSerializableExtra(
         EXTRA_KEY_POSSIBLE_SORT_ORDERS);
      if (possibleSortOrders == null)
      {
         Log.e(TAG, "Must pass EnumSet<SortBy> in serializable extra " + EXTRA_KEY_POSSIBLE_SORT_ORDERS);
         finish();
         return;
      }
      else
      {
         // The labels are added in a fixed order, so the list reads name, type, size, date minus
         // any the caller left out; for example, an allowed set of SIZE and DATE leaves two rows
         // with size at position 0.
         final List<Integer> ids = new ArrayList<Integer>();

         ids.add(R.string.list_item_sort_name);
         ids.add(R.string.list_item_sort_type);
         ids.add(R.string.list_item_sort_size);
         ids.add(R.string.list_item_sort_date_modified);
         // Only the orders the caller allows are shown.
         for (final Iterator<Integer> it = ids.iterator(); it.hasNext();)
         {
            if (!possibleSortOrders.contains(sortByFromStringId(it.next())))
            {
               it.remove();
            }
         }

         sortLabelIds = ids.toArray(new Integer[ids.size()]);

         FileListModel.SortBy serializedSortOrder = (FileListModel.SortBy) getIntent().getSerializableExtra(
            EXTRA_KEY_SORT_ORDER);

         if (serializedSortOrder == null)
         {
            Log.e(TAG, "Must pass SortBy in serializable extra " + EXTRA_KEY_SORT_ORDER);
            finish();
         }
         else
         {
            // Each label maps to a different SortBy, so at most one row matches; with SIZE and
            // DATE allowed and DATE current, the index becomes 1.
            sortOrderIndex = -1;
            for (int i = 0; i < sortLabelIds.length; ++i)
            {
               if (serializedSortOrder == sortByFromStringId(sortLabelIds[i]))
               {
                  sortOrderIndex = i;
               }
            }
            if (sortOrderIndex == -1)
            {
               Log.e(TAG, "Default sort order \"" + serializedSortOrder
                  + "\" not found in possible sort orders.");
               finish();
            }
         }
      }
      setContentView(R.layout.sort_files_dialog);
      setTitle(getString(R.string.dlg_title_sort));

      setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice,
         getSortLabels()));

      final ListView listView = getListView();
      listView.setItemsCanFocus(false);
      listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
      listView.setItemChecked(sortOrderIndex, true);

   }

   @Override
   protected void onListItemClick(final ListView l, final View v, final int position, final long id)
   {
      // new Sort order is in position
      final FileListModel.SortBy chosenSort = sortByFromStringId(sortLabelIds[position]);

      final SharedPreferences settings = PreferenceHelper.getPreferences(this, "MXPreferences");
      final SharedPreferences.Editor settingsEditor = settings.edit();

      // A missing extra counts as true, so the choice is saved unless the caller explicitly passes
      // false.
      final boolean saveSettings = getIntent().hasExtra(EXTRA_KEY_WANT_SAVE_SETTINGS) ? getIntent()
         .getBooleanExtra(EXTRA_KEY_WANT_SAVE_SETTINGS, true) : true;

      if (saveSettings)
      {
         // The enum name, such as DATE, is stored as text under SETTINGS_KEY_SORT_BY in the
         // MXPreferences store.
         settingsEditor.putString(SETTINGS_KEY_SORT_BY, chosenSort.name());
         settingsEditor.commit();
      }

      final Intent i = new Intent();
      // The chosen SortBy goes back to the caller under the same key the current order was passed
      // in with.
      i.putExtra(EXTRA_KEY_SORT_ORDER, chosenSort);

      setResult(RESULT_OK, i);
      finish();
   }

   @Override
   public boolean onSearchRequested()
   {
      return false;
   }
}

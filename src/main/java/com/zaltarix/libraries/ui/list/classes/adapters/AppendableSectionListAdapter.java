/*
 * Feeds an Android AdapterView with rows built from numbered sections of Parcelable items, where a
 * row is a grid cell holding one or more item views side by side. getCount lays the sections out
 * into rows, asking the delegate how many columns each row gets, and caches the totals in
 * sectionsInfos and in each Section's row infos until notifyDataSetChanged resets the count;
 * getView, getItem, isEnabled and the section lookups read those cached tables. getView picks a
 * cell class per row, fills it through the cell drawer, recycles child views through a
 * ReusableTable keyed by view type, and wires clicks to the weakly held listener and to the
 * selection list. The append, insert, replace and remove methods edit one section's item list,
 * drop overwritten or removed items from the selection, report problems to the listener as
 * exceptions and request a relayout; saveState and restoreState move sections, columns and
 * selection settings through a Bundle.
 */
package com.zaltarix.libraries.ui.list.classes.adapters;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.foundation.classes.reusables.ReusableTable;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;
import com.zaltarix.libraries.ui.list.interfaces.adapters.IAppendableSectionListAdapterDelegate;
import com.zaltarix.libraries.ui.list.interfaces.adapters.IAppendableSectionListAdapterListener;
import com.zaltarix.libraries.ui.list.interfaces.adapters.IGridCell;
import com.zaltarix.libraries.ui.list.interfaces.adapters.ISectionCellDrawer;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class AppendableSectionListAdapter extends BaseAdapter {

    /**
     * Keys of the per-row maps stored in a Section's row infos: COLUMNS holds how many item slots
     * the row has, CUMUL how many items of the same section come before the row.
     */
    public static final String COLUMNS_KEY = "COLUMNS";
    public static final String CUMUL_KEY = "CUMUL";
    /**
     * Keys of the per-section maps in sectionsInfos: how many items come before the section across
     * all sections, and how many rows come before it.
     */
    public static final String SECTION_ITEMS_CUMUL_KEY = "SECTION_ITEMS_CUMUL";
    public static final String SECTION_ROWS_CUMUL_KEY = "SECTION_ROWS_CUMUL";

    /**
     * Key for the number of rows the section occupies after layout.
     */
    public static final String SECTION_ROWS_COUNT_KEY = "SECTION_ROW_COUNT";

    /**
     * Bundle keys read and written only by saveState and restoreState; renaming one makes bundles
     * saved earlier restore the default for that entry.
     */
    private static final String SECTIONS_BUNDLE_KEY = "SECTIONS";
    private static final String NUMBER_OF_COLUMNS_BUNDLE_KEY = "NUMBER_OF_COLUMNS";
    private static final String SELECTED_ITEMS_BUNDLE_KEY = "SELECTED_ITEMS";
    private static final String MULTI_SELECTION_BUNDLE_KEY = "MULTI_SELECTION";
    private static final String ALLOW_DESELECTION_BUNDLE_KEY = "ALLOW_DESELECTION";
    private static final String SELECTION_ENABLED_BUNDLE_KEY = "SELECTION_ENABLED";
    private static final String SELECT_ON_CELL_CLICK_BUNDLE_KEY = "SELECT_ON_CELL_CLICK";

    /**
     * Lets a click on an enabled child change the selection; when false, clicks only reach the
     * listener.
     */
    private boolean selectOnCellClick = true;

    protected LayoutInflater inflater;
    /**
     * Maps a row index to the time in milliseconds getView last handled it; read by the 50 ms skip
     * and emptied by notifyDataSetChanged.
     */
    private SparseArray<Long> lastCalls;
    /**
     * Maps each row view to the row index it was last bound to.
     */
    private final WeakHashMap<View, Integer> boundRows = new WeakHashMap<>();

    /**
     * Sections keyed by section number; the loops here call get for keys 0 to size()-1, so keys
     * are expected to run contiguously from 0, as initializeSections creates them.
     */
    private SparseArray<Section> sections;
    /**
     * Assigned only in getCount and null before that, so getView, getItem, isEnabled and the index
     * lookups need getCount to have run first.
     */
    private SparseArray<Map<String, Integer>> sectionsInfos;

    /**
     * Cached row total; -1 marks the layout tables as stale so the next getCount rebuilds them.
     */
    private int count = -1;
    /**
     * Columns per row used when no delegate is reachable; a live delegate decides row by row
     * instead.
     */
    private int numberOfColumns;
    /**
     * Selected items are matched with equals rather than by position, so a selection follows its
     * item when rows move, and any item equal to a selected one shows as selected too.
     */
    private List<Parcelable> selectedItems;
    private boolean multiSelectionEnabled;
    private boolean allowDeselectionInSingleSelectionMode;
    private boolean selectionEnabled;

    /**
     * Delegate and listener are held weakly, so the adapter does not keep them alive; once
     * collected, layout falls back to numberOfColumns and LinearGridCell, and callbacks stop.
     */
    private WeakReference<IAppendableSectionListAdapterDelegate> delegate;
    private Context context;
    private WeakReference<IAppendableSectionListAdapterListener> listener;
    private ISectionCellDrawer cellDrawer;
    /**
     * Pool of detached child views keyed by the string form of the drawer's view type, shared by
     * all rows.
     */
    private ReusableTable reuseTable;
    /**
     * Created on the first addTransformer; lookups match a model's exact runtime class only, so
     * subclasses need their own entry.
     */
    private HashMap<Class<?>, IObjectTransformer> transformers;

    /**
     * Starts without a listener; setListener can supply one later.
     */
    public AppendableSectionListAdapter(final Context context, ISectionCellDrawer cellDrawer, IAppendableSectionListAdapterDelegate delegate) {
        this(context, cellDrawer, delegate, null);
    }

    public AppendableSectionListAdapter(final Context context, ISectionCellDrawer cellDrawer, IAppendableSectionListAdapterDelegate delegate, IAppendableSectionListAdapterListener listener) {
        // Starts with no sections; the data methods call get on a section key without a null
        // check, so initializeSections or setSections must create sections before data is added.
        this.setSections(new SparseArray<Section>());
        this.context = context;
        // The same context is later passed to reflectively built cell constructors.
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listener = new WeakReference<>(listener);
        this.delegate = new WeakReference<>(delegate);
        this.cellDrawer = cellDrawer;
        this.numberOfColumns = 1;
        this.selectedItems = new ArrayList<>();
        this.lastCalls = new SparseArray<>();
        this.reuseTable = new ReusableTable();
    }

    /**
     * Asks the delegate for the section count and lets it configure a fresh Section for each
     * number, then requests a relayout; nothing happens when the delegate is gone. A second call
     * overwrites sections 0 to n-1 with empty ones, since SparseArray.append on an existing key
     * replaces it, while keys n and above stay.
     */
    public void initializeSections() {
        if (this.getDelegate() != null) {
            for (int i = 0; i < this.getDelegate().getSectionCount(); i++) {
                Section section = new Section();
                this.sections.append(i, section);
                this.getDelegate().initializeSection(i, section);
            }
            this.notifyDataSetChanged();
        }
    }

    /**
     * Builds or rebinds the grid cell for one row. The row is mapped to its section and to the
     * slice of that section's items it shows using getCount's tables; each item then gets a child
     * view from the cell drawer, reusing the child already in that slot when its view type
     * matches, or else a view from the reuse pool. Children left over from a wider earlier binding
     * go back to the pool.
     */
    @Override
    public View getView(final int rowIndex, View convertView, final ViewGroup parent) {

        // Skip rebinding a recycled row requested again within 50 ms
        long time = System.currentTimeMillis();
        // The skip needs the recycled view to have been last bound to this very row; the timestamp
        // is refreshed on a skip, so requests closer than 50 ms apart keep skipping.
        if (convertView != null && Integer.valueOf(rowIndex).equals(this.boundRows.get(convertView))) {
            Long last = this.lastCalls.get(rowIndex);
            if (last != null) {
                if (time - last < 50) {
                    this.lastCalls.put(rowIndex, time);
                    return convertView;
                }
            }
        }
        // Recorded on every full bind so the next request for this row can be timed against it.
        this.lastCalls.put(rowIndex, time);

        int currentSectionNumber = 0;
        currentSectionNumber = this.getSectionForRow(rowIndex);
        final int finalCurrentSectionNumber = currentSectionNumber;

        final int totalRowCumul = this.sectionsInfos.get(currentSectionNumber).get(SECTION_ROWS_CUMUL_KEY);
        final int totalItemsCumul = this.sectionsInfos.get(currentSectionNumber).get(SECTION_ITEMS_CUMUL_KEY);
        final Section currentSection = this.sections.get(currentSectionNumber);
        // Example: section 0 has 3 rows and section 1 starts at row 3, so rowIndex 4 maps to
        // section 1 with rowInSection 1.
        final int rowInSection = rowIndex - totalRowCumul;
        // COLUMNS is the row's slot count and CUMUL the position in the section of the row's first
        // item.
        Map<String, Integer> rowInfo = currentSection.getRowsInfos().get(rowInSection);
        int columns = rowInfo.get(COLUMNS_KEY);
        final int cumulItems = rowInfo.get(CUMUL_KEY);

        Class<? extends IGridCell> cellClass;
        // The delegate picks a cell class per row; LinearGridCell is used when the delegate is
        // gone or returns null.
        if (this.delegate == null || this.delegate.get() == null) {
            cellClass = LinearGridCell.class;
        } else {
            cellClass = this.delegate.get().getCellClass(currentSectionNumber, this, rowInSection, rowIndex);
        }

        if (cellClass == null) {
            cellClass = LinearGridCell.class;
        }

        IGridCell cell = null;
        // A recycled view is reused only when its class equals the requested class exactly;
        // otherwise a new cell is built reflectively, so a cell class needs a public constructor
        // taking a Context. A failure there is only logged.
        if (convertView != null && convertView.getClass() == cellClass) {
            cell = (IGridCell) convertView;
        } else {
            try {
                Constructor<? extends IGridCell> constructor = cellClass.getConstructor(Context.class);
                cell = constructor.newInstance(this.context);
            } catch (Exception ex) {
                LogManager.e(ex);
            }
        }

        cell.onUpdateStart();
        // The cell is told the row's full slot count even when the last row holds fewer items.
        cell.setExpectedCellCount(columns);
        View currentChildCell;
        View childCell;
        for (int i = 0; i < columns; i++) {
            // Example: with 5 items before this section and a row CUMUL of 2, slot i = 1 gives
            // indexInSection 3 and indexTotal 8.
            final int indexTotal = totalItemsCumul + cumulItems + i;
            final int indexInSection = cumulItems + i;

            // The last row of a section can hold fewer items than columns; with 5 items in rows of
            // 2 the third row stops after slot 0.
            if (indexInSection >= currentSection.getItems().size()) {
                break;
            }

            Object model = currentSection.getItems().get(indexInSection);

            // The transformed object is what the drawer, the view type and the selection check
            // below see, while the click handlers read the untransformed item from the section.
            IObjectTransformer transformer = this.getTransformer(model.getClass());
            if (transformer != null) {
                model = transformer.transform(model);
            }

            currentChildCell = cell.getCellAtIndex(i);

            // The view type doubles as the reuse identifier; it is stored on the child through
            // ViewHolder so the next bind can match it and pool it under the same key.
            Integer cellIdentifier = this.cellDrawer.getItemViewType(model);
            Integer currentChildIdentifier = ViewHolder.getReuseIdentifier(currentChildCell);

            if (currentChildCell != null && cellIdentifier.equals(currentChildIdentifier)) {
                // A matching type lets the drawer rebind the current child in place; otherwise the
                // drawer gets a view pooled under this type, which it may fill or replace.
                childCell = this.cellDrawer.getCell(currentChildCell, (ViewGroup) cell, model, currentSectionNumber, indexInSection, indexTotal);
            } else {
                childCell = this.cellDrawer.getCell((View) reuseTable.dequeue(Integer.toString(cellIdentifier)), (ViewGroup) cell, model, currentSectionNumber, indexInSection, indexTotal);
            }
            ViewHolder.setReuseIdentifier(childCell, cellIdentifier);
            // The displaced child is detached and pooled under its own type only when it carries
            // an identifier; an untagged child is dropped.
            if (childCell != currentChildCell) {
                if (currentChildCell != null) {
                    cell.removeCellAtIndex(i);
                    if (currentChildIdentifier != null) {
                        reuseTable.enqueue(currentChildCell, Integer.toString(currentChildIdentifier));
                    }
                }
                cell.addCellAtIndex(childCell, i);
            }

            // Selection state and listeners are set only for models the drawer reports as enabled,
            // and the selected flag is written only while selection is enabled.
            if (this.cellDrawer.isEnabled(model)) {
                if (this.selectionEnabled) {
                    boolean isSelected = isSelected(model);
                    if (isSelected) {
                        childCell.setSelected(true);
                    } else {
                        childCell.setSelected(false);
                    }
                }
                // New listener objects are made per bind, with the indices copied into fields so
                // each refers to this bind's item. Without a listener the long click returns false
                // and is not consumed.
                childCell.setOnLongClickListener(new View.OnLongClickListener() {
                    int indexTotalIn = indexTotal;
                    int indexInSectionIn = indexInSection;
                    int sectionIndexIn = finalCurrentSectionNumber;

                    @Override
                    public boolean onLongClick(final View v) {
                        return AppendableSectionListAdapter.this.listener != null && AppendableSectionListAdapter.this.listener.get() != null && AppendableSectionListAdapter.this.listener.get().onCellLongClick(AppendableSectionListAdapter.this, this.sectionIndexIn, this.indexInSectionIn, this.indexTotalIn);
                    }
                });

                // The listener hears the click before any selection change, so during onCellClick
                // the selection still shows its earlier state.
                childCell.setOnClickListener(new View.OnClickListener() {
                    int indexTotalIn = indexTotal;
                    int indexInSectionIn = indexInSection;
                    int sectionIndexIn = finalCurrentSectionNumber;

                    @Override
                    public void onClick(final View v) {
                        if (AppendableSectionListAdapter.this.listener != null && AppendableSectionListAdapter.this.listener.get() != null)
                            AppendableSectionListAdapter.this.listener.get().onCellClick(AppendableSectionListAdapter.this, this.sectionIndexIn, this.indexInSectionIn, this.indexTotalIn);

                        if (AppendableSectionListAdapter.this.selectOnCellClick && AppendableSectionListAdapter.this.selectionEnabled) {
                            // The view's selected flag serves as the current state. A selected
                            // child is deselected in multi-selection mode or when deselection is
                            // allowed in single-selection mode; otherwise clicking it again leaves
                            // it selected.
                            if (v.isSelected()) { // Deselection
                                if (AppendableSectionListAdapter.this.allowDeselectionInSingleSelectionMode) {
                                    AppendableSectionListAdapter.this.selectedItems.remove(currentSection.getItems().get(this.indexInSectionIn));
                                    v.setSelected(false);
                                } else if (AppendableSectionListAdapter.this.multiSelectionEnabled) {
                                    AppendableSectionListAdapter.this.selectedItems.remove(currentSection.getItems().get(this.indexInSectionIn));
                                    v.setSelected(false);
                                }
                            } else { // Selection
                                // In single-selection mode the earlier selection is dropped and a
                                // relayout requested so other rows redraw as unselected, then the
                                // clicked item is added.
                                if (!AppendableSectionListAdapter.this.multiSelectionEnabled) {
                                    AppendableSectionListAdapter.this.selectedItems.clear();
                                    AppendableSectionListAdapter.this.notifyDataSetChanged();
                                }
                                AppendableSectionListAdapter.this.selectedItems.add(currentSection.getItems().get(this.indexInSectionIn));
                                v.setSelected(true);
                            }
                        }
                    }
                });
            }
        }

        int viewCount = cell.getCellCount();
        View removedCell;

        // Recycle child cells beyond the items shown in this row
        for (int i = viewCount - 1; i >= Math.min(columns, currentSection.getItems().size() - cumulItems); i--) {
            removedCell = cell.getCellAtIndex(i);
            Integer identifier = ViewHolder.getReuseIdentifier(removedCell);
            if (identifier != null) {
                reuseTable.enqueue(removedCell, Integer.toString(identifier));
            }
            cell.removeCellAtIndex(i);
        }

        cell.onUpdateEnd();

        convertView = (View) cell;
        // Records the binding so the skip at the top can recognise this view for this row.
        this.boundRows.put(convertView, rowIndex);

        return convertView;
    }

    /**
     * Scans sections in order until the next one starts after the row. Rows past the last
     * section's start map to the last section, and with zero or one section the result is 0
     * without reading sectionsInfos. With row starts 0, 3 and 5, row 4 gives 1 and row 9 gives 2.
     */
    public int getSectionForRow(int rowIndex) {
        int currentSectionNumber = 0;
        while (currentSectionNumber < this.sections.size() - 1) {
            if (this.sectionsInfos.get(currentSectionNumber + 1).get(SECTION_ROWS_CUMUL_KEY) > rowIndex) {
                break;
            }
            currentSectionNumber++;
        }
        return currentSectionNumber;
    }

    /**
     * Same scan as getSectionForRow but against item totals, turning a flat item index into a
     * section number.
     */
    public int getSectionForIndex(int itemIndex) {
        int currentSectionNumber = 0;

        while (currentSectionNumber < this.sections.size() - 1) {
            if (this.sectionsInfos.get(currentSectionNumber + 1).get(SECTION_ITEMS_CUMUL_KEY) > itemIndex) {
                break;
            }
            currentSectionNumber++;
        }

        return currentSectionNumber;
    }

    /**
     * Appends by inserting at the section's current size; the section must already exist.
     */
    public void appendData(final int sectionIndex, final List<? extends Parcelable> values, final Exception anError) {
        this.insertData(sectionIndex, values, this.sections.get(sectionIndex).getItems().size(), anError);
    }

    /**
     * An error goes to the listener and leaves the section untouched. Otherwise, when the section
     * and the new values are both empty, the listener also gets a no-data exception, yet the call
     * still relayouts and reports onDataLoaded with 0; a null list counts as empty. addAll at an
     * index outside 0 to size throws IndexOutOfBoundsException, which is caught and logged, so
     * neither the relayout nor onDataLoaded happens.
     */
    public void insertData(final int sectionIndex, final List<? extends Parcelable> values, final int index, final Exception anError) {
        if (anError != null) {
            if (this.getListener() != null) {
                this.getListener().onExceptionOccurred(this, anError, sectionIndex);
            }
        } else {
            int countNewData = values == null ? 0 : values.size();

            if (this.sections.get(sectionIndex).getItems().isEmpty()) {
                if (this.getListener() != null && countNewData == 0) {
                    this.getListener().onExceptionOccurred(this, new Exception("Unable to retrieve any data (no data or error fetching it)"), sectionIndex);
                }
            }

            try {
                if (values != null) {
                    this.sections.get(sectionIndex).getItems().addAll(index, values);
                }
                this.notifyDataSetChanged();
                if (this.getListener() != null) {
                    this.getListener().onDataLoaded(this, countNewData, sectionIndex);
                }
            } catch (Exception ex) {
                LogManager.e(ex);
            }
        }
    }

    public void appendData(final int sectionIndex, final Parcelable value, final Exception anError) {
        this.insertData(sectionIndex, value, this.sections.get(sectionIndex).getItems().size(), anError);
    }

    /**
     * A null value is handled like an error; if anError is null as well, the listener receives a
     * null exception. A successful insert reports a count of 1.
     */
    public void insertData(final int sectionIndex, final Parcelable value, final int index, final Exception anError) {
        if (anError != null || value == null) {
            if (this.getListener() != null) {
                this.getListener().onExceptionOccurred(this, anError, sectionIndex);
            }
        } else {
            if (this.sections.get(sectionIndex).getItems().isEmpty()) {
                if (this.getListener() != null && value == null) {
                    this.getListener().onExceptionOccurred(this, new Exception("Unable to retrieve any data (no data or error fetching it)"), sectionIndex);
                }
            }
            try {
                // An index outside 0 to size makes add throw; the exception is caught and logged
                // and no relayout follows.
                this.sections.get(sectionIndex).getItems().add(index, value);
                this.notifyDataSetChanged();
                if (this.getListener() != null) {
                    this.getListener().onDataLoaded(this, 1, sectionIndex);
                }
            } catch (Exception ex) {
                LogManager.e(ex);
            }
        }
    }

    /**
     * Overwrites items in place starting at index, and each overwritten item leaves the selection,
     * since List.set returns the previous element. Example: with 5 items, index 3 and 2 values
     * replace slots 3 and 4, while 3 values would pass the end and are reported without any
     * change.
     */
    public void replaceData(final int sectionIndex, final List<? extends Parcelable> values, final int index, final Exception anError) {
        if (anError != null || values == null) {
            if (this.getListener() != null) {
                this.getListener().onExceptionOccurred(this, anError, sectionIndex);
            }
        } else {

            int countNewData = values.size();

            if (this.sections.get(sectionIndex).getItems().isEmpty()) {
                if (this.getListener() != null && countNewData == 0) {
                    this.getListener().onExceptionOccurred(this, new Exception("Unable to retrieve any data (no data or error fetching it)"), sectionIndex);
                }
            }

            try {
                // This check covers the end of the range; a negative index reaches set, which
                // throws on the first slot, so nothing changes and the exception is caught and
                // logged.
                if (index + values.size() > this.sections.get(sectionIndex).getItems().size()) {
                    this.getListener().onExceptionOccurred(this, new IndexOutOfBoundsException("Replacing data out of bounds, adding " + values.size() + " items at index " + index + " but there are only " + this.sections.get(sectionIndex).getItems().size() + " items in list"), sectionIndex);
                } else {
                    for (int i = 0; i < values.size(); i++) {
                        this.selectedItems.remove(this.sections.get(sectionIndex).getItems().set(index + i, values.get(i)));
                    }
                    this.notifyDataSetChanged();
                    if (this.getListener() != null) {
                        this.getListener().onDataLoaded(this, countNewData, sectionIndex);
                    }
                }
            } catch (Exception ex) {
                LogManager.e(ex);
            }
        }
    }

    /**
     * Unlike the list version, a null value passes through and is stored; the index is checked at
     * both ends before set.
     */
    public void replaceData(final int sectionIndex, final Parcelable value, final int index, final Exception anError) {
        if (anError != null) {
            if (this.getListener() != null) {
                this.getListener().onExceptionOccurred(this, anError, sectionIndex);
            }
        } else {
            if (this.sections.get(sectionIndex).getItems().isEmpty()) {
                if (this.getListener() != null && value == null) {
                    this.getListener().onExceptionOccurred(this, new Exception("Unable to retrieve any data (no data or error fetching it)"), sectionIndex);
                }
            }
            try {
                if (index < 0 || index >= this.sections.get(sectionIndex).getItems().size()) {
                    if (this.getListener() != null) {
                        this.getListener().onExceptionOccurred(this, new IndexOutOfBoundsException("Replacing data out of bounds, adding at index " + index + " but there are only " + this.sections.get(sectionIndex).getItems().size() + " items in list"), sectionIndex);
                    }
                } else {
                    // The previous occupant of the slot leaves the selection.
                    this.selectedItems.remove(this.sections.get(sectionIndex).getItems().set(index, value));
                    this.notifyDataSetChanged();
                    if (this.getListener() != null) {
                        this.getListener().onDataLoaded(this, 1, sectionIndex);
                    }
                }
            } catch (Exception ex) {
                LogManager.e(ex);
            }
        }
    }

    /**
     * Finds the first item equal to toReplace with indexOf and overwrites it; a missing item is
     * reported as an IndexOutOfBoundsException.
     */
    public void replaceData(final int sectionIndex, final Parcelable value, final Object toReplace, final Exception anError) {
        if (anError != null) {
            if (this.getListener() != null) {
                this.getListener().onExceptionOccurred(this, anError, sectionIndex);
            }
        } else {
            if (this.sections.get(sectionIndex).getItems().isEmpty()) {
                if (this.getListener() != null && value == null) {
                    this.getListener().onExceptionOccurred(this, new Exception("Unable to retrieve any data (no data or error fetching it)"), sectionIndex);
                }
            }
            try {
                int index = this.sections.get(sectionIndex).getItems().indexOf(toReplace);
                if (index == -1) {
                    if (this.getListener() != null) {
                        this.getListener().onExceptionOccurred(this, new IndexOutOfBoundsException("Cannot find the requested object inside the adapter " + toReplace), sectionIndex);
                    }
                } else {
                    this.selectedItems.remove(this.sections.get(sectionIndex).getItems().set(index, value));
                    this.notifyDataSetChanged();
                    if (this.getListener() != null) {
                        this.getListener().onDataLoaded(this, 1, sectionIndex);
                    }
                }
            } catch (Exception ex) {
                LogManager.e(ex);
            }
        }
    }

    /**
     * Removes the first item equal to value and, only if one was removed, one equal item from the
     * selection. A relayout is requested even when nothing matched. Removals never call
     * onDataLoaded; the listener hears only about errors.
     */
    public void removeData(int sectionIndex, Object value) {
        if (this.sections.get(sectionIndex).getItems() == null || this.sections.get(sectionIndex).getItems().isEmpty() || value == null) {
            if (this.getListener() != null) {
                this.getListener().onExceptionOccurred(this, new IndexOutOfBoundsException("No items to remove"), sectionIndex);
            }
        } else {
            if (this.sections.get(sectionIndex).getItems().remove(value)) {
                this.selectedItems.remove(value);
            }
            this.notifyDataSetChanged();
        }
    }

    /**
     * An index out of range is reported with a message-less IndexOutOfBoundsException; a removed
     * item also leaves the selection.
     */
    public void removeData(final int sectionIndex, final int index) {
        if (this.sections.get(sectionIndex).getItems() == null || this.sections.get(sectionIndex).getItems().isEmpty()) {
            if (this.getListener() != null) {
                this.getListener().onExceptionOccurred(this, new IndexOutOfBoundsException("No items to remove"), sectionIndex);
            }
        } else {
            if (index < 0 || index >= this.sections.get(sectionIndex).getItems().size()) {
                if (this.getListener() != null) {
                    this.getListener().onExceptionOccurred(this, new IndexOutOfBoundsException(), sectionIndex);
                }
            } else {
                this.selectedItems.remove(this.sections.get(sectionIndex).getItems().remove(index));
                this.notifyDataSetChanged();
            }
        }
    }

    /**
     * removeAll drops every item equal to any of values, from the section and then from the
     * selection.
     */
    public void removeData(final int sectionIndex, final List<Object> values) {
        if (this.sections.get(sectionIndex).getItems() == null || this.sections.get(sectionIndex).getItems().isEmpty() || values == null || values.isEmpty()) {
            if (this.getListener() != null) {
                this.getListener().onExceptionOccurred(this, new IndexOutOfBoundsException("No items to remove"), sectionIndex);
            }
        } else {
            if (this.sections.get(sectionIndex).getItems().removeAll(values)) {
                this.selectedItems.removeAll(values);
            }
            this.notifyDataSetChanged();
        }
    }

    public void clear() {
        this.clear(true);
    }

    /**
     * Clears every section; passing false lets callers batch several edits and notify once.
     */
    public void clear(final boolean notifyDataSetChanged) {
        if (this.sections != null) {
            for (int i = 0; i < this.sections.size(); i++) {
                this.sections.get(i).clear();
            }
            if (notifyDataSetChanged) {
                this.notifyDataSetChanged();
            }
        }
    }

    public void clear(int sectionIndex) {
        this.clear(sectionIndex, true);
    }

    /**
     * A section number out of range is ignored without reporting anything.
     */
    public void clear(int sectionIndex, final boolean notifyDataSetChanged) {
        if (this.sections != null && sectionIndex >= 0 && sectionIndex < this.sections.size()) {
            this.sections.get(sectionIndex).clear();
            if (notifyDataSetChanged) {
                this.notifyDataSetChanged();
            }
        }
    }

    public void clearSelection() {
        this.clearSelection(true);
    }

    /**
     * Assigns a new list rather than emptying the old one, so a list earlier returned by
     * getSelectedItems or passed to setSelectedItems keeps its contents.
     */
    public void clearSelection(final boolean notifyDataSetChanged) {
        this.selectedItems = new ArrayList<>();
        if (notifyDataSetChanged) {
            this.notifyDataSetChanged();
        }
    }

    /**
     * Lays the sections out into rows and caches the result until the next notifyDataSetChanged. A
     * section starts with an estimate of one row per item, and a row with n columns consumes n
     * items and shrinks the estimate. Example with 5 items and 2 columns: rows 0 and 1 take items
     * 0 to 3 and lower the estimate to 3; row 2 would reach item 6, so the count is fixed at 3 and
     * the last row shows one item.
     */
    @Override
    public int getCount() {
        int sectionCount;
        int rows;

        if (this.count != -1) {
            rows = this.count;
        } else {

            sectionCount = this.sections.size();

            int cumul = 0;
            rows = 0;
            int innerRows;
            Section section;
            int columns;
            this.sectionsInfos = new SparseArray<>();
            for (int i = 0; i < sectionCount; i++) {
                section = this.sections.get(i);
                Map<String, Integer> sectionInfos = new HashMap<>();
                sectionInfos.put(SECTION_ITEMS_CUMUL_KEY, cumul);
                sectionInfos.put(SECTION_ROWS_CUMUL_KEY, rows);

                int innerCount = section.getItems().size();
                innerRows = innerCount;
                int innercumul = 0;
                SparseArray<Map<String, Integer>> rowsInfos = new SparseArray<>();

                for (int j = 0; j < innerRows; j++) {
                    Map<String, Integer> rowInfo = new HashMap<>();
                    rowInfo.put(CUMUL_KEY, innercumul);
                    // The delegate gets the section, the adapter, the row within the section and
                    // the absolute row; rows still holds the rows of earlier sections here, so
                    // rows + j is absolute.
                    if (this.delegate == null || this.delegate.get() == null) {
                        columns = this.getNumberOfColumns();
                    } else {
                        columns = this.delegate.get().getNumberOfColumns(i, this, j, rows + j);
                    }
                    innercumul += columns;

                    rowInfo.put(COLUMNS_KEY, columns);
                    if (columns > 1) {
                        if (innercumul <= innerCount) {
                            innerRows -= columns - 1;
                        } else {
                            innerRows = j + 1;
                        }
                    }
                    rowsInfos.append(j, rowInfo);
                }
                // Clamped so the item total counts only real items; otherwise the next section's
                // SECTION_ITEMS_CUMUL would include the empty slots of this section's last row.
                if (innercumul > innerCount)
                    innercumul = innerCount;
                sectionInfos.put(SECTION_ROWS_COUNT_KEY, innerRows);
                this.sectionsInfos.append(i, sectionInfos);
                // Stored on the Section so getView and isEnabled can read per-row data.
                section.setRowsInfos(rowsInfos);
                cumul += innercumul;
                rows += innerRows;
            }
            this.count = rows;
        }

        return rows;
    }

    /**
     * Every row reports id 0.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * The position is treated as a flat item index over all sections, not as a row index, so with
     * multi-column rows it differs from an AdapterView position. Example: with 5 items in section
     * 0, position 7 returns item 2 of section 1. Positions past the last section's items return
     * null.
     */
    @Override
    public Object getItem(int position) {
        int currentSectionNumber = 0;
        currentSectionNumber = this.getSectionForIndex(position);
        int totalCumul = this.sectionsInfos.get(currentSectionNumber).get(SECTION_ITEMS_CUMUL_KEY);

        return position - totalCumul >= this.sections.get(currentSectionNumber).getItems().size() ? null : this.sections.get(currentSectionNumber).getItems().get(position - totalCumul);
    }

    /**
     * Returns null past the last section key or past the section's last item.
     */
    public Object getItem(final int sectionIndex, final int positionInSection) {
        return sectionIndex >= this.sections.size() || positionInSection >= this.sections.get(sectionIndex).getItems().size() ? null : this.sections.get(sectionIndex).getItems().get(positionInSection);
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public void setInflater(LayoutInflater inflater) {
        this.inflater = inflater;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Null when no listener was given or it has been collected.
     */
    public IAppendableSectionListAdapterListener getListener() {
        return this.listener != null ? this.listener.get() : null;
    }

    public IAppendableSectionListAdapterDelegate getDelegate() {
        return this.delegate != null ? this.delegate.get() : null;
    }

    public void setListener(IAppendableSectionListAdapterListener listener) {
        this.listener = new WeakReference<>(listener);
    }

    public int getNumberOfColumns() {
        return this.numberOfColumns;
    }

    /**
     * Takes effect at the next relayout; no notification is sent here.
     */
    public void setNumberOfColumns(int numberOfColumns) {
        this.numberOfColumns = numberOfColumns;
    }

    public IObjectTransformer getTransformer(Class<? extends Object> c) {
        return this.transformers == null ? null : this.transformers.get(c);
    }

    /**
     * A later transformer for the same class replaces the earlier one.
     */
    public void addTransformer(Class<?> c, IObjectTransformer transformer) {
        if (this.transformers == null) {
            this.transformers = new HashMap<>();
        }
        this.transformers.put(c, transformer);
    }

    public void setDelegate(IAppendableSectionListAdapterDelegate delegate) {
        this.delegate = new WeakReference<>(delegate);
    }

    /**
     * Replaces the selection with the item at a flat item index; setSelectedItem notifies on its
     * own, so a relayout happens whichever flag is passed. Indexes past the end leave the
     * selection unchanged.
     */
    public void setSelectedIndex(final int index, final boolean notifiyDataSetChanged) {
        Object item = this.getItem(index);
        if (item != null) {
            this.setSelectedItem((Parcelable) item);
            if (notifiyDataSetChanged) {
                this.notifyDataSetChanged();
            }
        }
    }

    public void setSelectedIndex(final int index) {
        this.setSelectedIndex(index, true);
    }

    /**
     * Same as the flat-index version but addressed by section and position in the section.
     */
    public void setSelectedIndex(final int sectionIndex, final int indexInSection, final boolean notifiyDataSetChanged) {
        Object item = this.getItem(sectionIndex, indexInSection);
        if (item != null) {
            this.setSelectedItem((Parcelable) item);
            if (notifiyDataSetChanged) {
                this.notifyDataSetChanged();
            }
        }
    }

    public void setSelectedIndex(final int sectionIndex, final int indexInSection) {
        this.setSelectedIndex(sectionIndex, indexInSection, true);
    }

    /**
     * A null or empty list is ignored and keeps the current selection.
     */
    public void setSelectedIndexes(final List<Integer> indexes) {
        if (indexes != null && !indexes.isEmpty()) {
            this.selectedItems.clear();
            for (int i : indexes) {
                this.setSelectedIndex(i, false);
            }
            this.notifyDataSetChanged();
        }
    }

    /**
     * No duplicate check is made, so adding an already selected item puts it in the list twice;
     * toggleSelection avoids that.
     */
    public void addSelectedIndex(final int index) {
        Object o = this.getItem(index);
        if (o != null) {
            this.addSelectedItem((Parcelable) o);
        }
    }

    /**
     * Removes one equal occurrence from the selection.
     */
    public void removeSelectedIndex(final int index) {
        Object o = this.getItem(index);
        if (o != null) {
            this.removeSelectedItem((Parcelable) o);
        }
    }

    /**
     * addSelectedItem notifies per added item, and one more notification follows at the end.
     */
    public void addSelectedIndexes(final List<Integer> indexes) {
        if (indexes != null && !indexes.isEmpty()) {
            for (int i : indexes) {
                Object o = this.getItem(i);
                if (o != null) {
                    this.addSelectedItem((Parcelable) o);
                }
            }
            this.notifyDataSetChanged();
        }
    }

    /**
     * Uses a flat item index; false when the index is past the end.
     */
    public boolean isSelected(int index) {
        Object o = this.getItem(index);
        if (o != null) {
            return this.selectedItems.contains(o);
        }
        return false;
    }

    public boolean isSelected(final Object item) {
        return this.selectedItems != null && this.selectedItems.contains(item);
    }

    /**
     * Checks first, so the item is added only when not already selected.
     */
    public void toggleSelection(final int index) {
        if (this.isSelected(index)) {
            this.removeSelectedIndex(index);
        } else {
            this.addSelectedIndex(index);
        }
    }

    public void toggleSelection(final Parcelable item) {
        if (this.isSelected(item)) {
            this.removeSelectedItem(item);
        } else {
            this.addSelectedItem(item);
        }
    }

    /**
     * Returns the flat item index of the first selected item, searching sections in key order with
     * equals and adding the item totals from the last getCount; -1 when nothing is selected or the
     * item is in no section.
     */
    public int getSelectedIndex() {
        if (this.selectedItems == null || this.selectedItems.size() <= 0) {
            return -1;
        }
        int indexOf = -1;
        for (int i = 0; i < this.sections.size(); i++) {
            indexOf = this.sections.get(i).getItems().indexOf(this.selectedItems.get(0));
            if (indexOf > -1) {
                indexOf += this.sectionsInfos.get(i).get(SECTION_ITEMS_CUMUL_KEY);
                break;
            }
        }
        return indexOf;
    }

    /**
     * Returns null, not an empty list, when nothing is selected; selected items found in no
     * section are skipped, and the order follows the selection list.
     */
    public List<Integer> getSelectedIndexes() {
        if (this.selectedItems == null || this.selectedItems.size() <= 0) {
            return null;
        }
        List<Integer> list = new ArrayList<>();
        int indexOf;
        for (Object item : this.selectedItems) {
            indexOf = -1;
            for (int i = 0; i < this.sections.size(); i++) {
                indexOf = this.sections.get(i).getItems().indexOf(item);
                if (indexOf > -1) {
                    indexOf += this.sectionsInfos.get(i).get(SECTION_ITEMS_CUMUL_KEY);
                    break;
                }
            }
            if (indexOf > -1) {
                list.add(indexOf);
            }
        }
        return list;
    }

    /**
     * The first item in selection order, or null.
     */
    public Parcelable getSelectedItem() {
        return this.selectedItems != null && this.selectedItems.size() > 0 ? this.selectedItems.get(0) : null;
    }

    /**
     * The live list, not a copy; changing it changes the selection without a relayout.
     */
    public List<Parcelable> getSelectedItems() {
        return this.selectedItems;
    }

    /**
     * Replaces the selection with this single item; null is ignored.
     */
    public void setSelectedItem(final Parcelable item) {
        if (item != null) {
            if (this.selectedItems == null) {
                this.selectedItems = new ArrayList<>();
            } else {
                this.selectedItems.clear();
            }
            this.selectedItems.add(item);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Keeps the caller's list itself, so later edits on either side are shared, and clicks that
     * add or remove need it to be modifiable. A null or empty list is ignored; clearSelection
     * empties the selection.
     */
    public void setSelectedItems(final List<? extends Parcelable> items) {
        if (items != null && !items.isEmpty()) {
            this.selectedItems = (List<Parcelable>) items;
            this.notifyDataSetChanged();
        }
    }

    /**
     * No duplicate check is made; null is ignored.
     */
    public void addSelectedItem(final Parcelable item) {
        if (item != null) {
            if (this.selectedItems == null) {
                this.selectedItems = new ArrayList<>();
            }
            this.selectedItems.add(item);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Notifies only when an item was actually removed.
     */
    public void removeSelectedItem(final Parcelable item) {
        if (item != null && this.selectedItems != null) {
            if (this.selectedItems.remove(item)) {
                this.notifyDataSetChanged();
            }
        }
    }

    public void addSelectedItems(final List<? extends Parcelable> items) {
        if (items != null && !items.isEmpty()) {
            if (this.selectedItems == null) {
                this.selectedItems = new ArrayList<>();
            }
            this.selectedItems.addAll(items);
            this.notifyDataSetChanged();
        }
    }

    public boolean isAllowDeselectionInSingleSelectionMode() {
        return allowDeselectionInSingleSelectionMode;
    }

    /**
     * Selection mode setters do not request a relayout.
     */
    public void setAllowDeselectionInSingleSelectionMode(boolean allowDeselectionInSingleSelectionMode) {
        this.allowDeselectionInSingleSelectionMode = allowDeselectionInSingleSelectionMode;
    }

    public boolean isSelectionEnabled() {
        return selectionEnabled;
    }

    public void setSelectionEnabled(boolean selectionEnabled) {
        this.selectionEnabled = selectionEnabled;
    }

    public boolean isMultiSelectionEnabled() {
        return multiSelectionEnabled;
    }

    /**
     * Enabling multi-selection also turns selection on; disabling it leaves selectionEnabled and
     * any items already selected as they are.
     */
    public void setMultiSelectionEnabled(boolean multiSelectionEnabled) {
        this.multiSelectionEnabled = multiSelectionEnabled;
        if (this.multiSelectionEnabled) {
            this.selectionEnabled = true;
        }
    }

    public boolean isSelectOnCellClick() {
        return selectOnCellClick;
    }

    public void setSelectOnCellClick(boolean selectOnCellClick) {
        this.selectOnCellClick = selectOnCellClick;
    }

    /**
     * Sections go into the bundle as Parcelable objects and the selection is copied into a new
     * list, so later edits do not alter the bundle. Delegate, listener, drawer, transformers and
     * the layout tables are not stored.
     */
    public Bundle saveState() {
        Bundle b = new Bundle();
        b.putSparseParcelableArray(SECTIONS_BUNDLE_KEY, this.sections);
        b.putInt(NUMBER_OF_COLUMNS_BUNDLE_KEY, this.numberOfColumns);
        b.putParcelableArrayList(SELECTED_ITEMS_BUNDLE_KEY, new ArrayList<Parcelable>(this.selectedItems));
        b.putBoolean(MULTI_SELECTION_BUNDLE_KEY, this.multiSelectionEnabled);
        b.putBoolean(ALLOW_DESELECTION_BUNDLE_KEY, this.allowDeselectionInSingleSelectionMode);
        b.putBoolean(SELECTION_ENABLED_BUNDLE_KEY, this.selectionEnabled);
        b.putBoolean(SELECT_ON_CELL_CLICK_BUNDLE_KEY, this.selectOnCellClick);
        return b;
    }

    /**
     * Sections missing from the bundle become an empty array, and the relayout is requested right
     * after sections are set, before columns and selection settings are restored. A missing column
     * entry reads as 0 through getInt, while missing flags keep their current values.
     */
    public void restoreState(Bundle state) {

        this.sections = state.getSparseParcelableArray(SECTIONS_BUNDLE_KEY);
        if (this.sections == null) {
            this.sections = new SparseArray<>();
        }
        this.notifyDataSetChanged();
        this.numberOfColumns = state.getInt(NUMBER_OF_COLUMNS_BUNDLE_KEY);
        this.selectedItems = state.getParcelableArrayList(SELECTED_ITEMS_BUNDLE_KEY);
        if (this.selectedItems == null) {
            this.selectedItems = new ArrayList<>();
        }
        this.multiSelectionEnabled = state.getBoolean(MULTI_SELECTION_BUNDLE_KEY, this.multiSelectionEnabled);
        this.allowDeselectionInSingleSelectionMode = state.getBoolean(ALLOW_DESELECTION_BUNDLE_KEY, this.allowDeselectionInSingleSelectionMode);
        this.selectionEnabled = state.getBoolean(SELECTION_ENABLED_BUNDLE_KEY, this.selectionEnabled);
        this.selectOnCellClick = state.getBoolean(SELECT_ON_CELL_CLICK_BUNDLE_KEY, this.selectOnCellClick);
    }

    /**
     * A single view type means the AdapterView may hand back any cell class as convertView;
     * getView's class comparison decides whether it is reused.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * The live array, not a copy.
     */
    public SparseArray<Section> getSections() {
        return sections;
    }

    /**
     * Replaces the sections without a relayout; notifyDataSetChanged must follow for the row
     * tables to be rebuilt.
     */
    public void setSections(SparseArray<Section> sections) {
        this.sections = sections;
    }

    public Section getSection(int sectionIndex) {
        return this.sections.get(sectionIndex);
    }

    /**
     * Null before the first getCount.
     */
    public Map<String, Integer> getSectionInfo(int sectionIndex) {
        return this.sectionsInfos.get(sectionIndex);
    }

    @Override
    public void notifyDataSetChanged() {
        // The count must be reset before super notifies observers. AdapterView observers read
        // getCount synchronously in onChanged, and that read rebuilds the row layout. Rows may now
        // hold other items, so none of them is skipped as recently bound.
        this.count = -1;
        this.lastCalls.clear();
        super.notifyDataSetChanged();
    }

    @Override
    public boolean isEnabled(int position) {
        // The position is a row index, so the first item of that row decides.
        if (this.cellDrawer == null) {
            return super.isEnabled(position);
        }
        int sectionNumber = this.getSectionForRow(position);
        int rowInSection = position - this.sectionsInfos.get(sectionNumber).get(SECTION_ROWS_CUMUL_KEY);
        return this.cellDrawer.isEnabled(this.getItem(sectionNumber, this.sections.get(sectionNumber).getRowsInfos().get(rowInSection).get(CUMUL_KEY)));
    }

    /**
     * Defers to the drawer when one is set.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return this.cellDrawer != null ? this.cellDrawer.areAllItemsEnabled() : super.areAllItemsEnabled();
    }
}

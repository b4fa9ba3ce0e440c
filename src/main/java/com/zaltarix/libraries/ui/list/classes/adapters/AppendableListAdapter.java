/*
 * Lays a flat list of Parcelable items out as list rows that hold one or more item views each, and
 * tracks which items are selected. getCount splits the items into rows, storing each row's first
 * item index and column count in rowsInfos, and caches the row count until notifyDataSetChanged
 * resets it. getView reads that table to fill a row container with child views from the
 * ICellDrawer, reusing children through a ReusableTable keyed by reuse identifier. getCount must
 * run before getView or isEnabled, because only getCount fills rowsInfos. The insert, replace and
 * remove methods report to the listener, and saveState/restoreState carry the items and selection
 * options through a Bundle.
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
import com.zaltarix.libraries.ui.list.interfaces.adapters.IAppendableListAdapterDelegate;
import com.zaltarix.libraries.ui.list.interfaces.adapters.IAppendableListAdapterListener;
import com.zaltarix.libraries.ui.list.interfaces.adapters.ICellDrawer;
import com.zaltarix.libraries.ui.list.interfaces.adapters.IGridCell;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adapter plus simple qui supporte les grilles.
 */
public class AppendableListAdapter extends BaseAdapter {

    /**
     * Key in each rowsInfos entry for the index of that row's first item in items, i.e. the total
     * column count of all earlier rows.
     */
    public static final String CUMUL_KEY = "CUMUL";
    /**
     * Key in each rowsInfos entry for the number of columns of that row; the last row may have
     * fewer items than this.
     */
    public static final String COLUMNS_KEY = "COLUMNS";

    /**
     * Keys used by saveState and restoreState; both methods must use the same key for each value.
     */
    private static final String ITEMS_BUNDLE_KEY = "ITEMS";
    private static final String NUMBER_OF_COLUMNS_BUNDLE_KEY = "NUMBER_OF_COLUMNS";
    private static final String SELECTED_ITEMS_BUNDLE_KEY = "SELECTED_ITEMS";
    private static final String SELECT_ON_CELL_CLICK_BUNDLE_KEY = "SELECT_ON_CELL_CLICK";
    private static final String MULTI_SELECTION_BUNDLE_KEY = "MULTI_SELECTION";
    private static final String ALLOW_DESELECTION_BUNDLE_KEY = "ALLOW_DESELECTION";
    private static final String SELECTION_ENABLED_BUNDLE_KEY = "SELECTION_ENABLED";

    private ICellDrawer cellDrawer;

    private Context context;
    protected LayoutInflater inflater;
    /**
     * Held weakly, so the adapter does not keep the listener alive; the caller must keep its own
     * reference or callbacks stop once it is collected.
     */
    private WeakReference<IAppendableListAdapterListener> listener;
    private WeakReference<IAppendableListAdapterDelegate> delegate;
    /**
     * One map per row, built by getCount; it stays null until getCount has run once.
     */
    private List<Map<String, Integer>> rowsInfos;
    private boolean selectOnCellClick = true;
    private int numberOfColumns;
    /**
     * Cached row count; -1 means getCount must rebuild rowsInfos.
     */
    private int count = -1;

    protected List<Parcelable> items = new ArrayList<>();
    /**
     * Selected items compared with equals, not positions, so a selection follows an item when
     * others are inserted before it.
     */
    private List<Parcelable> selectedItems;
    /**
     * Created lazily by addTransformer; keys are exact runtime classes, so a subclass does not
     * match its parent's transformer.
     */
    private HashMap<Class<?>, IObjectTransformer> transformers;

    private SparseArray<Long> lastCalls;
    /**
     * Pool of detached child views, keyed by the string form of their reuse identifier, shared by
     * all rows.
     */
    private ReusableTable reuseTable;

    private boolean allowDeselectionInSingleSelectionMode;
    private boolean multiSelectionEnabled;
    private boolean selectionEnabled;

    /**
     * Intitialise un adapter avec le drawer à utilisé pour la gestion des cellules
     *
     * @param cellDrawer Objet permettant de dessiner les cellules
     */
    public AppendableListAdapter(Context context, ICellDrawer cellDrawer) {
        this(context, cellDrawer, null, null);
    }

    /**
     * Intitialise un adapter avec le drawer à utilisé pour la gestion des cellules
     *
     * @param cellDrawer Objet permettant de dessiner les cellules
     */
    public AppendableListAdapter(Context context, ICellDrawer cellDrawer, IAppendableListAdapterListener listener) {
        this(context, cellDrawer, listener, null);
    }

    /**
     * Intitialise un adapter avec le drawer à utilisé pour la gestion des cellules
     *
     * @param cellDrawer Objet permettant de dessiner les cellules
     */
    public AppendableListAdapter(Context context, ICellDrawer cellDrawer, IAppendableListAdapterDelegate delegate) {
        this(context, cellDrawer, null, delegate);
    }

    /**
     * Intitialise un adapter avec le drawer à utilisé pour la gestion des cellules
     *
     * @param cellDrawer Objet permettant de dessiner les cellules
     */
    public AppendableListAdapter(Context context, ICellDrawer cellDrawer, IAppendableListAdapterListener listener, IAppendableListAdapterDelegate delegate) {
        this.context = context;
        // The inflater comes from the context given here; setContext later does not replace it.
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.listener = new WeakReference<>(listener);
        this.delegate = new WeakReference<>(delegate);
        this.cellDrawer = cellDrawer;
        // One column by default, so each row holds one item until setNumberOfColumns or a delegate
        // says otherwise.
        numberOfColumns = 1;
        this.selectedItems = new ArrayList<>();
        this.lastCalls = new SparseArray<>();
        this.reuseTable = new ReusableTable();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        IGridCell cell;
        // Position is a row index, so it selects a rowsInfos entry, not an item.
        Map<String, Integer> rowInfo = rowsInfos.get(position);
        int columns = rowInfo.get(COLUMNS_KEY);
        final int cumul = rowInfo.get(CUMUL_KEY);
        int i;
        Class<? extends IGridCell> cellClass;
        // The delegate may choose a row container class per row; without a delegate, or when it
        // returns null, LinearGridCell is used.
        if (delegate != null && delegate.get() != null) {
            cellClass = delegate.get().getCellClass(this, position);
        } else {
            cellClass = LinearGridCell.class;
        }
        if (cellClass == null) {
            cellClass = LinearGridCell.class;
        }
        // The recycled view is reused only when its class is exactly the one wanted, since
        // ListView sees a single view type and may pass any row.
        if (convertView != null && convertView.getClass() == cellClass) {
            cell = (IGridCell) convertView;
        } else {
            try {
                // New containers are built by reflection, so each IGridCell class needs a public
                // constructor taking only a Context.
                Constructor<? extends IGridCell> constructor = cellClass.getConstructor(Context.class);
                cell = constructor.newInstance(context);
            } catch (Exception e) {
                LogManager.e(e);
                cell = null;
            }
        }

        cell.onUpdateStart();

        cell.setExpectedCellCount(columns);
        // Fills child slot i with the item at cumul + i; with cumul 4 and 2 columns, slots 0 and 1
        // show items 4 and 5.
        for (i = 0; i < columns; i++) {
            final int realIndex = cumul + i;
            // The last row can hold fewer items than its column count; for 5 items in rows of 2,
            // the row at cumul 4 stops after item 4.
            if (realIndex >= items.size()) {
                break;
            }
            Object model = items.get(realIndex);
            // When a transformer is registered for the item's class, the drawer and isSelected
            // receive the transformed object instead of the stored item.
            IObjectTransformer transformer = getTransformer(model.getClass());
            if (transformer != null) {
                model = transformer.transform(model);
            }
            View currentChildCell = cell.getCellAtIndex(i);
            Integer cellIdentifier = cellDrawer.getItemViewType(model, realIndex);
            Integer currentChildIdentifier = ViewHolder.getReuseIdentifier(currentChildCell);
            View childCell;
            // The existing child is handed back to the drawer only when its stored reuse
            // identifier matches the one the drawer wants now.
            if (currentChildCell != null && cellIdentifier.equals(currentChildIdentifier)) {
                childCell = cellDrawer.getCell(currentChildCell, (ViewGroup) cell, model, realIndex);
            } else {
                // Otherwise the drawer gets a view from the pool under the wanted identifier,
                // whatever dequeue returns for an empty pool.
                childCell = cellDrawer.getCell((View) reuseTable.dequeue(Integer.toString(cellIdentifier)), (ViewGroup) cell, model, realIndex);
            }
            // Tags the child so later binds and the pool can tell which drawer layout it holds.
            ViewHolder.setReuseIdentifier(childCell, cellIdentifier);
            // When the drawer returned a different view, the old child is detached and pooled
            // under its own identifier before the new one takes slot i.
            if (childCell != currentChildCell) {
                if (currentChildCell != null) {
                    cell.removeCellAtIndex(i);
                    if (currentChildIdentifier != null) {
                        reuseTable.enqueue(currentChildCell, Integer.toString(currentChildIdentifier));
                    }
                }
                cell.addCellAtIndex(childCell, i);
            }

            if (cellDrawer.isEnabled(model)) {

                // Selection state is written only when selection is enabled, so with it disabled a
                // child keeps whatever selected flag it had.
                if (selectionEnabled) {
                    if (isSelected(model)) {
                        childCell.setSelected(true);
                    } else {
                        childCell.setSelected(false);
                    }
                }

                childCell.setOnLongClickListener(new View.OnLongClickListener() {

                    // The item index is fixed when the row is bound; each later bind installs a
                    // new listener with the current index.
                    int index = realIndex;

                    @Override
                    public boolean onLongClick(View v) {
                        if (listener != null && listener.get() != null) {
                            return listener.get().onCellLongClick(AppendableListAdapter.this, index);
                        }
                        return false;
                    }
                });

                if (delegate != null && delegate.get() != null) {
                    if (delegate.get().getOnTouchListener(this) != null) {
                        childCell.setOnTouchListener(delegate.get().getOnTouchListener(this));
                    }
                }

                childCell.setOnClickListener(new View.OnClickListener() {

                    int index = realIndex;

                    @Override
                    public void onClick(View v) {
                        // Selection toggles here only when both selectOnCellClick and
                        // selectionEnabled are true; the listener's onCellClick runs in every
                        // case.
                        if (selectOnCellClick && selectionEnabled) {
                            if (v.isSelected()) {
                                // A selected cell is deselected when deselection is allowed in
                                // single mode or multi-selection is on; otherwise the click leaves
                                // it selected.
                                if (allowDeselectionInSingleSelectionMode) {
                                    // On ne peut se déselectionner seulement si on est en mode single selection
                                    selectedItems.remove(items.get(index));
                                    v.setSelected(false);
                                } else if (multiSelectionEnabled) {
                                    // Si on est en mode multi selection, alors la déselection est autorisée
                                    selectedItems.remove(items.get(index));
                                    v.setSelected(false);
                                }
                            } else {
                                // In single mode the old selection is cleared and the list
                                // redrawn, so the previously selected cell loses its selected
                                // state.
                                if (!multiSelectionEnabled) {
                                    // En sélection simple, on vide la sélection précédente
                                    selectedItems.clear();
                                    notifyDataSetChanged();
                                }

                                selectedItems.add(items.get(index));
                                v.setSelected(true);
                            }
                        }

                        // The listener is told after the selection has been updated, so it sees
                        // the new state.
                        if (listener != null && listener.get() != null) {
                            listener.get().onCellClick(AppendableListAdapter.this, index);
                        }
                    }
                });
            } else {
                // Disabled items drop any click handlers a reused child view carried from an
                // earlier item.
                childCell.setOnClickListener(null);
                childCell.setOnLongClickListener(null);
            }

        }
        int viewCount = cell.getCellCount();
        // Removes trailing children beyond this row's item count, min(columns, items left); with 5
        // items, 2 columns and cumul 4 that is 1, so slots from 1 up are cleared, unhooked and
        // pooled.
        for (i = viewCount - 1; i >= Math.min(columns, items.size() - cumul); i--) {
            View removedCell = cell.getCellAtIndex(i);
            Integer identifier = ViewHolder.getReuseIdentifier(removedCell);
            removedCell.setOnClickListener(null);
            removedCell.setOnLongClickListener(null);
            if (identifier != null) {
                reuseTable.enqueue(removedCell, Integer.toString(identifier));
            }
            cell.removeCellAtIndex(i);
        }
        cell.onUpdateEnd();
        return (View) cell;
    }

    /**
     * A single view type; getView itself checks the container class of the recycled view.
     */
    @Override
    public int getItemViewType(int row) {
        return 0;
    }

    /**
     * Matches the single type returned by getItemViewType.
     */
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * Inserting at the current size places the values after all existing items.
     */
    public void appendData(List<? extends Parcelable> values, Exception anError) {
        this.insertData(values, items.size(), anError);
    }

    public void insertData(List<? extends Parcelable> values, int index, Exception anError) {
        if (anError == null) {
            // The count reported to the listener is taken before insertion, so it is 0 for a null
            // list.
            int countNewData = (values == null) ? 0 : values.size();
            try {
                // A null list or an index outside 0..size makes addAll throw; the exception is
                // only logged and onDataLoaded is still called with countNewData.
                items.addAll(index, values);
                this.notifyDataSetChanged();
            } catch (Exception e) {
                LogManager.e(e);
            }
            if (getListener() != null) {
                getListener().onDataLoaded(this, countNewData);
            }
        } else {
            if (getListener() != null) {
                getListener().onExceptionOccurred(this, anError);
            }
        }
    }

    /**
     * Inserting at the current size places the value after all existing items.
     */
    public void appendData(Parcelable value, Exception anError) {
        this.insertData(value, items.size(), anError);
    }

    public void insertData(Parcelable value, int index, Exception anError) {
        // With no error and a non-null value, the value is inserted at index and onDataLoaded
        // reports 1; an out-of-range index is only logged.
        if (anError == null && value != null) {
            // The no-data notice is sent only when the list was empty and no value was received.
            if (items.isEmpty() && value == null) {
                if (getListener() != null) {
                    getListener().onExceptionOccurred(this, new Exception("Unable to retrieve any data (no data or error fetching it)"));
                }
            }
            try {
                items.add(index, value);
                this.notifyDataSetChanged();

                if (getListener() != null) {
                    getListener().onDataLoaded(this, 1);
                }
            } catch (Exception e) {
                LogManager.e(e);
            }
        } else {
            if (getListener() != null) {
                getListener().onExceptionOccurred(this, anError);
            }
        }
    }

    public void replaceData(List<? extends Parcelable> items, int index, Exception anError) {
        // Overwrites existing positions in place; the item count never changes here.
        if (anError == null && items != null) {
            int countNewData = items.size();
            // A notice is sent when both the adapter and the new list are empty; the replacement
            // then still runs, so with index 0 onDataLoaded also reports 0.
            if (this.items.isEmpty() && getListener() != null) {
                if (countNewData == 0) {
                    if (getListener() != null) {
                        getListener().onExceptionOccurred(this, new Exception("Unable to retrieve any data (no data or error fetching it)"));
                    }
                }
            }
            try {
                // The new items must fit inside the current list; with 5 items, 3 new items at
                // index 2 replace positions 2 to 4, while at index 3 they are rejected since 6
                // exceeds 5.
                if (items.size() + index > this.items.size()) {
                    if (getListener() != null) {
                        getListener().onExceptionOccurred(this, new IndexOutOfBoundsException("Replacing data out of bounds, adding "
                            + items.size() + " items at index " + index + " but there are only " + this.items.size() + " items in list"));
                    }
                } else {
                    // A negative index passes the check above and makes set throw, which the catch
                    // only logs.
                    for (int i = 0; i < items.size(); i++) {
                        // L'ancien élément remplacé est retiré de la sélection.
                        selectedItems.remove(this.items.set(index + i, items.get(i)));
                    }

                    this.notifyDataSetChanged();

                    if (getListener() != null) {
                        getListener().onDataLoaded(this, countNewData);
                    }
                }
            } catch (Exception e) {
                LogManager.e(e);
            }
        } else {
            if (getListener() != null) {
                getListener().onExceptionOccurred(this, anError);
            }
        }
    }

    public void replaceData(Parcelable item, int index, Exception anError) {
        if (anError == null) {
            // On an empty adapter a null item gives the notice, and the range check below then
            // also reports an out-of-bounds error.
            if (items.isEmpty() && getListener() != null) {
                if (item == null) {
                    if (getListener() != null) {
                        getListener().onExceptionOccurred(this, new Exception("Unable to retrieve any data (no data or error fetching it)"));
                    }
                }
            }
            try {
                // The item, which may be null, replaces position index and the old item is dropped
                // from the selection.
                if (index >= 0 && index < this.items.size()) {
                    // L'ancien élément remplacé est retiré de la sélection.
                    selectedItems.remove(this.items.set(index, item));
                    this.notifyDataSetChanged();
                    if (getListener() != null) {
                        getListener().onDataLoaded(this, 1);
                    }
                } else {
                    if (getListener() != null) {
                        getListener().onExceptionOccurred(this, new IndexOutOfBoundsException("Replacing data out of bounds, adding at index "
                            + index + " but there are only " + items.size() + " items in list"));
                    }
                }
            } catch (Exception e) {
                LogManager.e(e);
            }
        } else {
            if (getListener() != null) {
                getListener().onExceptionOccurred(this, anError);
            }
        }
    }

    /**
     * @param item     Le nouvel item
     * @param original L'objet à remplacer, retrouvé dans la liste via equals
     * @param anError  Une erreur
     */
    public void replaceData(Parcelable item, Object original, Exception anError) {
        // The target is found with indexOf, so the first item equal to original is replaced; a
        // null original matches a null entry.
        if (anError == null) {
            if (items.isEmpty() && getListener() != null) {
                if (item == null) {
                    if (getListener() != null) {
                        getListener().onExceptionOccurred(this, new Exception("Unable to retrieve any data (no data or error fetching it)"));
                    }
                }
            }
            try {
                // Failing to find original is reported through onExceptionOccurred as an
                // IndexOutOfBoundsException.
                int index = items.indexOf(original);
                if (index == -1) {
                    if (getListener() != null) {
                        getListener().onExceptionOccurred(this, new IndexOutOfBoundsException("Cannot find the requested object inside the adapter " + original));
                    }
                } else {
                    // L'ancien élément remplacé est retiré de la sélection.
                    selectedItems.remove(this.items.set(index, item));

                    this.notifyDataSetChanged();
                    if (getListener() != null) {
                        getListener().onDataLoaded(this, 1);
                    }
                }
            } catch (Exception e) {
                LogManager.e(e);
            }
        } else {
            if (getListener() != null) {
                getListener().onExceptionOccurred(this, anError);
            }
        }
    }

    public void removeData(Parcelable item) {
        if (items != null && !items.isEmpty() && item != null) {
            // Only the first item equal to item is removed, and the selection changes only when
            // something was removed; the list is redrawn either way.
            if (items.remove(item)) {
                selectedItems.remove(item);
            }

            this.notifyDataSetChanged();
        } else {
            if (getListener() != null) {
                getListener().onExceptionOccurred(this, new IndexOutOfBoundsException("No items to remove"));
            }
        }
    }

    public void removeData(int index) {
        if (items != null && !items.isEmpty()) {
            if (index >= 0 && index < items.size()) {
                // items.remove(int) returns the removed item, which is then dropped from the
                // selection by equals.
                selectedItems.remove(items.remove(index));
                this.notifyDataSetChanged();
            } else {
                if (getListener() != null) {
                    getListener().onExceptionOccurred(this, new IndexOutOfBoundsException());
                }
            }
        } else {
            if (getListener() != null) {
                getListener().onExceptionOccurred(this, new IndexOutOfBoundsException("No items to remove"));
            }
        }
    }

    public void removeData(List<? extends Parcelable> items) {
        if (this.items != null && !this.items.isEmpty() && items != null && !items.isEmpty()) {
            // removeAll drops every occurrence of each given item, and the selection is trimmed
            // the same way only if the list changed.
            if (this.items.removeAll(items)) {
                selectedItems.removeAll(items);
            }
            this.notifyDataSetChanged();
        } else {
            if (getListener() != null) {
                getListener().onExceptionOccurred(this, new IndexOutOfBoundsException("No items to remove"));
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Drops the cached row count so the next getCount rebuilds rowsInfos; every change to
        // items or column counts must pass through here.
        count = -1;
        super.notifyDataSetChanged();
    }

    public void clear() {
        this.clear(true);
    }

    public void clear(boolean notifyDataSetChanged) {
        if (this.items != null) {
            // Only the items are cleared, not the selection; with notifyDataSetChanged false,
            // getCount keeps returning the old cached row count until a later notify.
            this.items.clear();
            if (notifyDataSetChanged) {
                this.notifyDataSetChanged();
            }
        }
    }

    public void clearSelection() {
        this.clearSelection(true);
    }

    public void clearSelection(boolean notifyDataSetChanged) {
        // A new list is assigned instead of clearing, so a list obtained earlier from
        // getSelectedItems keeps its contents.
        selectedItems = new ArrayList<>();
        if (notifyDataSetChanged) {
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // The cached value is returned until notifyDataSetChanged resets it, so column changes
        // made through setNumberOfColumns or the delegate need a notify to take effect.
        if (count != -1) {
            return count;
        }
        int size = items.size();
        // This local count shadows the field; it starts at one row per item and shrinks as rows
        // take several items.
        int count = size;
        int i, cumul = 0;
        rowsInfos = new ArrayList<>();
        // The bound is re-read each pass, so the loop stops once it has one entry per row; for 4
        // items in rows of 2 it ends after 2 rows.
        for (i = 0; i < count; i++) {
            Map<String, Integer> stringIntegerMap = new HashMap<>();
            stringIntegerMap.put(CUMUL_KEY, cumul);
            int row;
            // The delegate can give each row its own column count; otherwise every row uses
            // numberOfColumns.
            if (delegate != null && delegate.get() != null) {
                row = delegate.get().getNumberOfColumns(this, i);
            } else {
                row = getNumberOfColumns();
            }
            cumul += row;
            stringIntegerMap.put(COLUMNS_KEY, row);
            rowsInfos.add(stringIntegerMap);
            // Each row of n columns removes n - 1 rows from the total; for 5 items in rows of 2,
            // rows 0 and 1 reduce 5 to 3.
            if (row > 1) {
                if (cumul <= size) {
                    count -= (row - 1);
                } else {
                    // When a row overruns the item count it becomes the last row; for 5 items in
                    // rows of 2, row 2 has cumul 6 > 5, so the count is 3 and that row shows one
                    // item.
                    count = i + 1;
                    break;
                }
            }
        }
        // The field is set only after rowsInfos is complete, so getView and isEnabled read a table
        // matching this count.
        this.count = count;
        return count;
    }

    /**
     * Every row reports id 0.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public Object getItem(int row) {
        // Indexes the flat item list; an index outside it gives null rather than an exception.
        return (row >= items.size() || row < 0) ? null : items.get(row);
    }

    /**
     * Returns the live list, so outside changes bypass notifyDataSetChanged and the cached row
     * count.
     */
    public List<? extends Parcelable> getItems() {
        return items;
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

    /**
     * Later rows built by getView are constructed with this context.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public IAppendableListAdapterListener getListener() {
        return listener != null ? listener.get() : null;
    }

    /**
     * Replaces the weak reference, so passing null stops listener callbacks.
     */
    public void setListener(IAppendableListAdapterListener listener) {
        this.listener = new WeakReference<>(listener);
    }

    public int getNumberOfColumns() {
        return numberOfColumns;
    }

    /**
     * Takes effect only after the next notifyDataSetChanged, since getCount caches its result.
     */
    public void setNumberOfColumns(int numberOfColumns) {
        this.numberOfColumns = numberOfColumns;
    }

    /**
     * Retourne le transformer associé à la classe donnée en paramètre.<br>
     * Retourne null si aucun transformer ne correspond à la classe donnée en paramètre.
     */
    public IObjectTransformer getTransformer(Class<?> c) {
        // Looks up only the exact class passed in, with no search of superclasses.
        return (transformers == null) ? null : transformers.get(c);
    }

    /**
     * Ajoute un transformer à l'adapter. Si un autre Transformer était associé à la classe donnée en paramètre,
     * il est remplacé par celui-ci.
     */
    public void addTransformer(Class<?> c, IObjectTransformer transformer) {
        if (transformers == null) {
            transformers = new HashMap<>();
        }
        transformers.put(c, transformer);
    }

    /**
     * Held weakly like the listener, so the caller must keep the delegate reachable.
     */
    public void setDelegate(IAppendableListAdapterDelegate delegate) {
        this.delegate = new WeakReference<>(delegate);
    }

    /**
     * Sélectionne l'index passé en paramètre et force une notification à l'adapter
     */
    public void addSelectedIndex(int index) {
        // Out-of-range indexes are ignored; addSelectedItem adds without checking for duplicates
        // and redraws the list.
        if (index >= 0 && index < items.size()) {
            addSelectedItem(items.get(index));
        }
    }

    /**
     * Déselectionne l'index passé en paramètre et force une notification à l'adapter
     */
    public void removeSelectedIndex(int index) {
        if (index >= 0 && index < items.size()) {
            removeSelectedItem(items.get(index));
        }
    }

    /**
     * Sélectionne les index passés en paramètre et force une notification à l'adapter
     */
    public void addSelectedIndexes(List<Integer> indexes) {
        // Valid indexes are appended to the current selection, duplicates included; invalid ones
        // are skipped and the list is redrawn once at the end.
        if (indexes != null && !indexes.isEmpty()) {
            for (int i : indexes) {
                if (i >= 0 && i < items.size()) {
                    selectedItems.add(items.get(i));
                }
            }
            this.notifyDataSetChanged();
        }
    }

    /**
     * Retourne true si l'item correspondant à l'index passé en paramètre est sélectionné localement
     */
    public boolean isSelected(int index) {
        // Selection is checked by equals on the item at index, so an equal item elsewhere in the
        // list also counts as selected.
        return index >= 0 && index < items.size() && selectedItems.contains(items.get(index));
    }

    /**
     * Retourne true si l'objet est sélectionné localement
     */
    public boolean isSelected(Object item) {
        return selectedItems != null && selectedItems.contains(item);
    }

    /**
     * Inverse la sélection de l'item situé à l'index donné
     *
     * @param index du item à sélectionner ou désélectionner
     */
    public void toggleSelection(int index) {
        // Unlike calling addSelectedIndex directly, toggling cannot add an item that is already
        // selected.
        if (isSelected(index)) {
            removeSelectedIndex(index);
        } else {
            addSelectedIndex(index);
        }
    }

    /**
     * Inverse la sélection de l'item donné
     *
     * @param item de l'object à sélectionner ou désélectionner
     */
    public void toggleSelection(Parcelable item) {
        if (isSelected(item)) {
            removeSelectedItem(item);
        } else {
            addSelectedItem(item);
        }
    }

    /**
     * Retourne l'index de l'item sélectionné par le premier élément de la liste locale de sélection
     */
    public int getSelectedIndex() {
        // Gives the position of the first selected item; -1 when nothing is selected or when that
        // item is no longer in items.
        if (selectedItems != null && selectedItems.size() > 0) {
            return items.indexOf(selectedItems.get(0));
        } else {
            return -1;
        }
    }

    /**
     * Sélectionne l'index passé en paramètre et force une notification à l'adapter
     */
    public void setSelectedIndex(int index) {
        if (index >= 0 && index < items.size()) {
            setSelectedItem(items.get(index));
            this.notifyDataSetChanged();
        }
    }

    /**
     * Retourne la liste des index sélectionnés localement
     */
    public List<Integer> getSelectedIndexes() {
        // Returns null, not an empty list, when nothing is selected; a selected item missing from
        // items yields -1 in the result.
        List<Integer> selectedIndexes = null;
        if (selectedItems != null && selectedItems.size() > 0) {
            selectedIndexes = new ArrayList<>();
            for (Object item : selectedItems) {
                selectedIndexes.add(items.indexOf(item));
            }
        }
        return selectedIndexes;
    }

    /**
     * Sélectionne les index passés en paramètre et force une notification de l'adapter
     */
    public void setSelectedIndexes(List<Integer> indexes) {
        // A null or empty list leaves the selection unchanged; otherwise it replaces the selection
        // with the valid indexes only.
        if (indexes != null && !indexes.isEmpty()) {
            selectedItems.clear();
            for (int i : indexes) {
                if (i >= 0 && i < items.size()) {
                    selectedItems.add(items.get(i));
                }
            }
            this.notifyDataSetChanged();
        }
    }

    /**
     * Retourne le premier item sélectionné localement
     */
    public Parcelable getSelectedItem() {
        if (selectedItems != null && selectedItems.size() > 0) {
            return selectedItems.get(0);
        }
        return null;
    }

    /**
     * Remplace la sélection par l'item réceptionné en paramètre et force une notification de l'adapter
     */
    public void setSelectedItem(Parcelable item) {
        // A null item leaves the selection unchanged; otherwise the selection becomes exactly this
        // item and the list is redrawn.
        if (item != null) {
            if (selectedItems == null) {
                selectedItems = new ArrayList<>();
            } else {
                selectedItems.clear();
            }
            selectedItems.add(item);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Retourne la liste des éléments sélectionnés localement
     */
    public List<Parcelable> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Sélectionne directement la liste d'items réceptionnés
     */
    public void setSelectedItems(List<? extends Parcelable> values) {
        if (values != null && !values.isEmpty()) {
            // The caller's list becomes the selection itself, so later selection changes modify it
            // and it must support add, remove and clear.
            selectedItems = (List<Parcelable>) values;
            this.notifyDataSetChanged();
        }
    }

    /**
     * Ajoute une sélection de l'item réceptionné en paramètre et force une notification de l'adapter
     */
    public void addSelectedItem(Parcelable value) {
        // The value is added even when already selected, so it can be stored twice and one removal
        // then leaves it selected.
        if (value != null) {
            if (selectedItems == null) {
                selectedItems = new ArrayList<>();
            }
            selectedItems.add(value);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Déselectionne l'item réceptionné en paramètre et force une notification de l'adapter
     */
    public void removeSelectedItem(Parcelable value) {
        if (value != null && selectedItems != null) {
            // Removes one matching entry and redraws only if something was removed.
            if (selectedItems.remove(value)) {
                this.notifyDataSetChanged();
            }
        }
    }

    /**
     * Ajoute à la sélection courante la liste d'items réceptionnés
     */
    public void addSelectedItems(List<? extends Parcelable> values) {
        if (values != null && !values.isEmpty()) {
            if (selectedItems == null) {
                selectedItems = new ArrayList<>();
            }
            // Values are appended without removing duplicates.
            selectedItems.addAll(values);
            this.notifyDataSetChanged();
        }
    }

    public boolean isAllowDeselectionInSingleSelectionMode() {
        return allowDeselectionInSingleSelectionMode;
    }

    public void setAllowDeselectionInSingleSelectionMode(boolean allowDeselectionInSingleSelectionMode) {
        this.allowDeselectionInSingleSelectionMode = allowDeselectionInSingleSelectionMode;
    }

    public boolean isSelectionEnabled() {
        return selectionEnabled;
    }

    /**
     * Active ou désactive la sélection. Le fait d'activer le multi selection force la sélection à true.
     */
    public void setSelectionEnabled(boolean selectionEnabled) {
        this.selectionEnabled = selectionEnabled;
    }

    /**
     * Retourne true si le multi selection est activé
     */
    public boolean isMultiSelectionEnabled() {
        return multiSelectionEnabled;
    }

    public void setMultiSelectionEnabled(boolean multiSelectionEnabled) {
        this.multiSelectionEnabled = multiSelectionEnabled;

        // Si le multi selection est activé, on force le selectionEnabled
        if (this.multiSelectionEnabled) {
            // Turning multi-selection on also enables selection, while turning it off leaves
            // selectionEnabled as it was.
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
     * Sauvegarde les items, le nombre de colonnes, la sélection et les options de sélection.
     */
    public Bundle saveState() {
        // Only items, column count, selection and selection options are stored; drawer,
        // transformers, listener and delegate must be set again after a restore.
        Bundle b = new Bundle();
        // The items cast requires an ArrayList instance. The selection is copied, so any List type
        // is accepted.
        b.putParcelableArrayList(ITEMS_BUNDLE_KEY, (ArrayList<Parcelable>) items);
        b.putInt(NUMBER_OF_COLUMNS_BUNDLE_KEY, numberOfColumns);
        b.putParcelableArrayList(SELECTED_ITEMS_BUNDLE_KEY, new ArrayList<Parcelable>(selectedItems));
        b.putBoolean(MULTI_SELECTION_BUNDLE_KEY, multiSelectionEnabled);
        b.putBoolean(ALLOW_DESELECTION_BUNDLE_KEY, allowDeselectionInSingleSelectionMode);
        b.putBoolean(SELECTION_ENABLED_BUNDLE_KEY, selectionEnabled);
        b.putBoolean(SELECT_ON_CELL_CLICK_BUNDLE_KEY, selectOnCellClick);
        return b;
    }

    /**
     * Restaure l'état sauvegardé par saveState().
     */
    public void restoreState(Bundle b) {
        // The restored ArrayList becomes items, so the cast in saveState still holds afterwards; a
        // missing key yields an empty list.
        items = b.getParcelableArrayList(ITEMS_BUNDLE_KEY);

        if (items == null) {
            items = new ArrayList<>();
        }

        // Bundle.getInt gives 0 when the key is absent, while the booleans below keep their
        // current values as defaults.
        numberOfColumns = b.getInt(NUMBER_OF_COLUMNS_BUNDLE_KEY);
        selectedItems = b.getParcelableArrayList(SELECTED_ITEMS_BUNDLE_KEY);
        if (selectedItems == null) {
            selectedItems = new ArrayList<>();
        }
        multiSelectionEnabled = b.getBoolean(MULTI_SELECTION_BUNDLE_KEY, multiSelectionEnabled);
        allowDeselectionInSingleSelectionMode = b.getBoolean(ALLOW_DESELECTION_BUNDLE_KEY, allowDeselectionInSingleSelectionMode);
        selectionEnabled = b.getBoolean(SELECTION_ENABLED_BUNDLE_KEY, selectionEnabled);
        selectOnCellClick = b.getBoolean(SELECT_ON_CELL_CLICK_BUNDLE_KEY, selectOnCellClick);
        // Resets the row cache after the column count and the selection are restored.
        this.notifyDataSetChanged();
    }

    /**
     * Relies on rowsInfos from the last getCount; the drawer judges the item at the row's cumul
     * index.
     */
    @Override
    public boolean isEnabled(int position) {
        // The position is a row index, so the first item of that row decides.
        return cellDrawer != null ? cellDrawer.isEnabled(this.getItem(rowsInfos.get(position).get(CUMUL_KEY))) : super.isEnabled(position);
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Without a drawer both enabled checks fall back to BaseAdapter's behaviour.
        return cellDrawer != null ? cellDrawer.areAllItemsEnabled() : super.areAllItemsEnabled();
    }
}

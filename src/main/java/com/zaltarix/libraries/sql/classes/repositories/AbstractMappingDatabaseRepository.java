package com.zaltarix.libraries.sql.classes.repositories;

import com.zaltarix.libraries.foundation.classes.factories.ModelFactory;
import com.zaltarix.libraries.foundation.classes.factories.ReverseModelFactory;
import com.zaltarix.libraries.foundation.classes.introspections.IntrospectionManager;
import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.foundation.classes.models.ModelProxy;
import com.zaltarix.libraries.foundation.classes.transformers.dates.DateTransformer;
import com.zaltarix.libraries.foundation.classes.utils.CastUtils;
import com.zaltarix.libraries.foundation.classes.utils.StreamUtils;
import com.zaltarix.libraries.foundation.interfaces.stores.IObjectStoreListener;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.zaltarix.libraries.sql.classes.models.TableSchema;
import com.zaltarix.libraries.sql.classes.transformers.DecryptTransformer;
import com.zaltarix.libraries.sql.classes.utils.SQLUtils;
import com.zaltarix.libraries.sql.interfaces.builders.IExpressionBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.Operator;
import com.zaltarix.libraries.sql.interfaces.builders.handlers.IDeleteRequestBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.handlers.IInsertIntoRequestBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.handlers.IModifyingRowRequestBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.handlers.ISelectRequestBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.tables.ICreateTableRequestBuilder;
import com.zaltarix.libraries.sql.interfaces.databases.IDatabaseConnection;
import com.zaltarix.libraries.sql.interfaces.databases.statements.IStatement;
import com.zaltarix.libraries.sql.interfaces.factories.ITypeFactory;
import com.zaltarix.libraries.sql.interfaces.models.IColumn;
import com.zaltarix.libraries.sql.interfaces.models.IConstrainedColumn;
import com.zaltarix.libraries.sql.interfaces.models.IRequest;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * For a class with simple mapping to database (one class attribute repositories to one database column, one object repositories to one row)
 * an AbstractMappingDatabaseRepository can be implemented. Primary key can be one column with auto increase, instead all columns are needed.
 * You should implement prepareSearch and prepareFind method to create your search queries.
 *
 * @param <F> the object representing the search parameter
 * @param <S> the object containing the search parameters
 * @param <T> the represented class of the repository
 */
public abstract class AbstractMappingDatabaseRepository<F, S, T> extends AbstractDatabaseRepository<F, S, T> {

    /**
     * Instance of TableSchema
     */
    private TableSchema tableSchema;

    /**
     * Create a new AbstractMappingDatabaseRepository instance with a specific
     * connection, a model and reverse model factory and a TableSchema
     *
     * @param connection the connection
     * @param modelFactory the model factory
     * @param reverseModelFactory the reverse model factory
     * @param tableSchema the table schema
     */
    public AbstractMappingDatabaseRepository(IDatabaseConnection connection, ModelFactory modelFactory, ReverseModelFactory reverseModelFactory, TableSchema tableSchema) {
        super(connection, modelFactory, reverseModelFactory);
        if (tableSchema != null) {
            // Transformers are registered before the table is checked or created. With a null
            // model factory, no decrypt or date transformer is set.
            if (modelFactory != null) {
                ModelProxy modelProxy = modelFactory.getModelProxy();
                this.setup(modelProxy, tableSchema.getPrimaryColumn(), tableSchema);
                if (tableSchema.getColumns() != null) {
                    for (IColumn column : tableSchema.getColumns()) {
                        this.setup(modelProxy, column, tableSchema);
                    }
                }
            }
            // This runs tableExists and createTable while the object is still being constructed.
            // Subclass overrides of them therefore run before the subclass's own fields are
            // initialised.
            this.setTableSchema(tableSchema);
        }
    }

    /**
     * Get the tabe schema
     *
     * @return the table schema
     */
    public TableSchema getTableSchema() {
        return this.tableSchema;
    }

    /**
     * Find on database a row which values match with f param.
     *
     * @param aRequest your search parameter
     * @param aResultListener the value listener
     */
    @Override
    public void find(F aRequest, ITaskResultListener<T> aResultListener) {
        ISelectRequestBuilder selectRequestBuilder = this.createSelectRequestBuilder();
        // The subclass adds its conditions to the builder before the request is built. The result
        // is delivered to the listener, not returned.
        this.prepareFind(selectRequestBuilder, aRequest);
        this.readRepository(selectRequestBuilder.buildRequest(), aResultListener);
    }

    /**
     * Find on database rows which values match with s param.
     *
     * @param aRequest your search parameter
     * @param aResultListener the value listener
     */
    @Override
    public void search(S aRequest, ITaskResultListener<List<T>> aResultListener) {
        ISelectRequestBuilder selectRequestBuilder = this.createSelectRequestBuilder();
        // Same flow as find, but the request goes through readListRepository so the listener
        // receives every matching row.
        this.prepareSearch(selectRequestBuilder, aRequest);
        this.readListRepository(selectRequestBuilder.buildRequest(), aResultListener);
    }

    /**
     * Insert/replace an object on a database
     *
     * @param anObject the object you want to insert on database
     */
    @Override
    public void add(T anObject) {
        // Null objects and objects that are not instances of the model class or its subclasses are
        // ignored without any error.
        if (anObject == null || !this.getModelFactory().getModelProxy().getModelClass().isAssignableFrom(anObject.getClass())) {
            return;
        }
        IInsertIntoRequestBuilder insertInto = this.getConnection().getBuilderFactory().newInsertIntoRequestBuilder();
        // REPLACE makes this an insert-or-replace. Adding an object whose primary key already
        // exists overwrites that row and still notifies "objectAdded".
        insertInto.setOption(IModifyingRowRequestBuilder.Option.REPLACE);
        insertInto.setTableName(this.getTableName());
        Map<String, Object> objectMap = this.getReverseModelFactory().newMap(anObject);
        IConstrainedColumn primaryColumn = this.tableSchema.getPrimaryColumn();
        // The primary key is bound with nullOrZero false, so a null or zero integer key is left
        // out of the insert and the database assigns one. setLastInsertId then copies that value
        // back onto the object.
        this.bind(objectMap, primaryColumn, insertInto, false);
        for (IColumn column : this.tableSchema.getColumns()) {
            this.bind(objectMap, column, insertInto);
        }
        IStatement statement =  this.getConnection().createStatement();
        try {
            IRequest req = insertInto.buildRequest();
            // The id write-back and the "objectAdded" notification happen only if at least one row
            // was changed. SQL errors are logged, not thrown, and the statement is always closed.
            if (statement.executeUpdate(req) > 0) {
                ITypeFactory typeFactory = this.getConnection().getTypeFactory();
                // Generated ids are read back only for integer primary keys. Keys of other types
                // keep whatever value the object already had.
                if (primaryColumn.getType().equals(typeFactory.getIntType())) {
                    this.setLastInsertId(anObject, primaryColumn);
                }
                this.getObservableManager().notifyObservers(IObjectStoreListener.class, "objectAdded", this, anObject);
            }
        } catch (Exception e) {
            LogManager.e(e);
        } finally {
            statement.close();
        }
    }

    /**
     * Remove the specific object based on the primary key on the database
     *
     * @param anObject the object you want to remove from database
     */
    @Override
    public void remove(T anObject) {
        if (anObject == null) {
            return;
        }
        IDeleteRequestBuilder deleteRequestBuilder = this.getConnection().getBuilderFactory().newDeleteRequestBuilder();
        deleteRequestBuilder.setTableName(this.getTableName());
        IExpressionBuilder where = deleteRequestBuilder.getWhere();
        IConstrainedColumn primaryColumn = this.tableSchema.getPrimaryColumn();
        where.add(primaryColumn.getName());
        where.add(Operator.EQUAL);
        Map<String, Object> objectMap = this.getReverseModelFactory().newMap(anObject);
        this.bind(objectMap, primaryColumn, where);
        IStatement statement =  this.getConnection().createStatement();
        try {
            statement.executeUpdate(deleteRequestBuilder.buildRequest());
            // Observers are notified whenever the delete runs without an exception, even if no row
            // matched. Unlike add, the row count is not checked.
            this.getObservableManager().notifyObservers(IObjectStoreListener.class, "objectRemoved", this, anObject);
        } catch (Exception e) {
            LogManager.e(e);
        } finally {
            statement.close();
        }
    }

    /**
     * Create the current table on database.
     */
    @Override
    public void createTable() {
        // Without a schema there are no columns to declare, so nothing is created.
        if (this.getTableSchema() == null) {
            return;
        }
        ICreateTableRequestBuilder createTableBuilder = this.getConnection().getBuilderFactory().newCreateTableRequestBuilder();
        createTableBuilder.setTableName(this.getTableName());
        // The primary column is always declared first, followed by the other columns in schema
        // order.
        createTableBuilder.addColumn(this.tableSchema.getPrimaryColumn());
        for (IColumn column : this.tableSchema.getColumns()) {
            createTableBuilder.addColumn(column);
        }
        IStatement statement =  this.getConnection().createStatement();
        try {
            statement.executeUpdate(createTableBuilder.buildRequest());
        } catch (Exception e) {
            LogManager.e(e);
        } finally {
            statement.close();
        }
    }

    /**
     * Set the table schema and create if not exists the table
     * in database based on this schema
     *
     * @param tableSchema the table schema you want use
     */
    private void setTableSchema(TableSchema tableSchema) {
        this.tableSchema = tableSchema;
        if (!this.tableExists()) {
            this.createTable();
        }
    }

    /**
     * Get the getter method corresponding to a column
     *
     * @param column the column
     * @return the getter method
     */
    private String getGetterForColumn(IColumn column) {
        // Unlike the setter lookup, the getter is always derived from the column name, with no
        // model proxy mapping.
        return IntrospectionManager.getGetterMethodForName(column.getName(), 6);
    }

    /**
     * Get the setter method corresponding to a column
     *
     * @param column the column
     * @return the setter method
     */
    private String getSetterForColumn(IColumn column) {
        // The model proxy's mapped setter takes priority, and the name-derived setter is only the
        // fallback.
        String setter = this.getModelFactory().getModelProxy().getSetter(column.getName());
        if (setter == null) {
            setter = IntrospectionManager.getSetterMethodForName(column.getName(), 6);
        }
        return setter;
    }

    /**
     * Set up a column based on a model proxy and a column
     *
     * @param modelProxy the model proxy
     * @param column the column
     * @param tableSchema the table schema
     */
    private void setup(ModelProxy modelProxy, IColumn column, TableSchema tableSchema) {
        String columnName = column.getName();
        if (tableSchema.isSecureColumn(columnName)) {
            // Secure columns get a DecryptTransformer to match the encryption that bind applies on
            // insert.
            modelProxy.setObjectTransformer(columnName, new DecryptTransformer());
        }
        ITypeFactory typeFactory = this.getConnection().getTypeFactory();
        // Date columns get a DateTransformer built from the connection's date format. For a column
        // that is both secure and a date, this call comes after the decrypt one.
        if (column.getType().equals(typeFactory.getDateType())) {
            modelProxy.setObjectTransformer(columnName, new DateTransformer(typeFactory.getDateFormat()));
        }
    }

    /**
     * Set the last insert id on the primary column
     *
     * @param anObject the object containing primary column
     * @param primaryColumn the primary column
     */
    private void setLastInsertId(Object anObject, IConstrainedColumn primaryColumn) {
        String setter = this.getSetterForColumn(primaryColumn);
        IntrospectionManager introspectionManager = IntrospectionManager.getSharedInstance();
        List<Method> methods = introspectionManager.getMethodsForClass(anObject.getClass(), setter);
        // The id is written back only when the object's class has the setter. Otherwise the
        // generated key exists only in the database.
        if (methods != null && methods.size() > 0) {
            try {
                String getter = this.getGetterForColumn(primaryColumn);
                Object value = introspectionManager.exec(anObject, getter);
                long objectId = CastUtils.ensure(value, Long.class);
                // Only an object whose id is still 0 takes the generated id. An explicit non-zero
                // id is left untouched, and a last insert id of 0 or less is ignored.
                if (objectId == 0) {
                    long lastId = this.getConnection().getLastInsertRowId();
                    if (lastId > 0) {
                        introspectionManager.exec(anObject, setter, lastId);
                    }
                }
            } catch (Exception e) {
                LogManager.e(e);
            }
        }
    }

    /**
     * Bind the map value to the column and
     * add it to the SQL request builder
     *
     * @param map the values where to get value and key
     * @param column the column
     * @param insertInto the request builder
     */
    private void bind(Map<String, Object> map, IColumn column, IInsertIntoRequestBuilder insertInto) {
        this.bind(map, column, insertInto, true);
    }

    /**
     * Bind the map value to the column and
     * add it to the SQL request builder
     *
     * @param map the values where to get value and key
     * @param column the column
     * @param insertInto the request builder
     * @param nullOrZero true if need to bind the case when the value is null or zero
     */
    private void bind(Map<String, Object> map, IColumn column, IInsertIntoRequestBuilder insertInto, boolean nullOrZero) {
        Object value = map.get(column.getName());
        // A null value binds nothing, so the column is left out of the statement rather than being
        // set to NULL explicitly.
        if (value != null) {
            ITypeFactory typeFactory = this.getConnection().getTypeFactory();
            String type = column.getType();
            // Date, stream and byte array values are matched by their Java type before the column
            // type is checked. They are bound even when the column is declared as another type.
            if (value instanceof Date) {
                insertInto.bind((Date) value, column.getName());
            } else if (value instanceof InputStream) {
                if (this.tableSchema.isSecureColumn(column)) {
                    try {
                        // The whole stream is read into memory so it can be encrypted. If reading
                        // fails, the error is logged and an unchecked exception is thrown.
                        byte[] data = StreamUtils.read((InputStream) value);
                        insertInto.bind(new ByteArrayInputStream(SQLUtils.encrypt(data)), column.getName());
                    } catch (IOException e) {
                        LogManager.e(e);
                        throw new IllegalStateException(e);
                    }
                } else {
                    insertInto.bind((InputStream) value, column.getName());
                }
            } else if (value instanceof byte[]) {
                byte[] data = (byte[]) value;
                if (this.tableSchema.isSecureColumn(column)) {
                    data = SQLUtils.encrypt(data);
                }
                insertInto.bind(new ByteArrayInputStream(data), column.getName());
            } else if (type.equals(typeFactory.getIntType())) {
                long val = CastUtils.ensure(value, Long.class);
                // Zero is skipped only when nullOrZero is false, and only the primary-key bind
                // passes false.
                if (nullOrZero || val != 0) {
                    insertInto.bind(val, column.getName());
                }
            } else if (type.equals(typeFactory.getDoubleType())) {
                double val = CastUtils.ensure(value, Double.class);
                if (nullOrZero || val != 0) {
                    insertInto.bind(val, column.getName());
                }
            } else if (type.equals(typeFactory.getTextType())) {
                String val = CastUtils.ensure(value, String.class);
                if (this.tableSchema.isSecureColumn(column)) {
                    val = SQLUtils.encrypt(val);
                }
                insertInto.bind(val, column.getName());
            }
        }
    }

    /**
     * Bind the map value to the column and
     * add it to the SQL expression builder
     *
     * @param map the values where to get value and key
     * @param column the column
     * @param where the expression builder
     */
    private void bind(Map<String, Object> map, IColumn column, IExpressionBuilder where) {
        Object value = map.get(column.getName());
        if (value != null) {
            ITypeFactory typeFactory = this.getConnection().getTypeFactory();
            String type = column.getType();
            if (value instanceof Date) {
                where.bind((Date) value);
            } else if (value instanceof InputStream) {
                if (this.tableSchema.isSecureColumn(column)) {
                    try {
                        byte[] data = StreamUtils.read((InputStream) value);
                        where.bind(new ByteArrayInputStream(SQLUtils.encrypt(data)));
                    } catch (IOException e) {
                        LogManager.e(e);
                        throw new IllegalStateException(e);
                    }
                } else {
                    where.bind((InputStream) value);
                }
            } else if (value instanceof byte[]) {
                byte[] data = (byte[]) value;
                if (this.tableSchema.isSecureColumn(column)) {
                    data = SQLUtils.encrypt(data);
                }
                where.bind(new ByteArrayInputStream(data));
            } else if (type.equals(typeFactory.getIntType())) {
                // In a WHERE clause an integer column is bound as an int, whereas the insert bind
                // uses a long.
                int val = CastUtils.ensure(value, Integer.class);
                where.bind(val);
            } else if (type.equals(typeFactory.getDoubleType())) {
                double val = CastUtils.ensure(value, Double.class);
                where.bind(val);
            } else if (type.equals(typeFactory.getTextType())) {
                String val = CastUtils.ensure(value, String.class);
                // Secure values are encrypted as on insert, so the comparison is made against the
                // stored form.
                if (this.tableSchema.isSecureColumn(column)) {
                    val = SQLUtils.encrypt(val);
                }
                where.bind(val);
            }
        }
    }

    /**
     * Abstract method you should implement for find rule
     *
     * @param selectRequestBuilder the SQL select request builder
     * @param f the find parameter
     */
    protected abstract void prepareFind(ISelectRequestBuilder selectRequestBuilder, F f);

    /**
     * Abstract method you should implement for search rules
     *
     * @param selectRequestBuilder the SQL select request builder
     * @param s the search parameters
     */
    protected abstract void prepareSearch(ISelectRequestBuilder selectRequestBuilder, S s);

    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // tableSchema is mixed into the parent's hash, matching the extra check in equals.
        result = prime * result + ((this.tableSchema == null) ? 0 : this.tableSchema.hashCode());
        return result;
    }

    /**
     * @see java.lang.Object#equals(Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        // Exact class comparison means instances of different subclasses are never equal, even
        // with the same table schema.
        if (this.getClass() != obj.getClass())
            return false;
        AbstractMappingDatabaseRepository<?, ?, ?> other = (AbstractMappingDatabaseRepository<?, ?, ?>) obj;
        if (this.tableSchema == null) {
            if (other.tableSchema != null)
                return false;
        } else if (!this.tableSchema.equals(other.tableSchema))
            return false;
        return true;
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return String.format("AbstractMappingDatabaseRepository [tableSchema=%s, #parent=%s]", this.tableSchema, super.toString());
    }
}

package com.zaltarix.libraries.foundation.classes.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.norbetec.pictawine.AppTest;
import com.zaltarix.libraries.foundation.classes.factories.MappingModelFactory;
import com.zaltarix.libraries.foundation.classes.models.ModelProxy;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CastUtilsTest extends AppTest {

    @Test
    public void convertsTheValuesThatJsonAndSqliteRowsCarry() throws Exception {
        // SQLite rows hold numbers and flags as text; org.json gives Integer, Double and Boolean.
        assertEquals(Integer.valueOf(3), CastUtils.ensure("3.0", Integer.class));
        assertEquals(Long.valueOf(12), CastUtils.ensure(12, long.class));
        assertEquals(Integer.valueOf(4), CastUtils.ensure(4.6, Integer.class));
        assertEquals(Boolean.TRUE, CastUtils.ensure("1", Boolean.class));
        assertEquals(Boolean.FALSE, CastUtils.ensure(0, boolean.class));
        assertEquals(Integer.valueOf(1), CastUtils.ensure(true, Integer.class));
        assertEquals("2.5", CastUtils.ensure(2.5, String.class));
        assertEquals("{\"code\":0}", CastUtils.ensureString(new ByteArrayInputStream("{\"code\":0}".getBytes("UTF-8"))));
        // A BLOB column comes out of a row as bytes and is read as a stream.
        assertArrayEquals(new byte[] {1, 2}, StreamUtils.read(CastUtils.ensure(new byte[] {1, 2}, InputStream.class)));
        assertNull(CastUtils.ensure(null, Integer.class));
    }

    @Test
    public void ensureThrowsWhenItCannotConvert() {
        assertThrows(NumberFormatException.class, () -> CastUtils.ensure("abc", Integer.class));
        assertThrows(RuntimeException.class, () -> CastUtils.ensure("yes", Boolean.class));
        assertThrows(ClassCastException.class, () -> CastUtils.ensure(new Date(), Integer.class));
        assertThrows(ClassCastException.class, () -> CastUtils.ensure("2012", Date.class));
    }

    @Test
    public void mappingFactoryTriesTheNextSetterWhenTheValueCannotBeConverted() {
        MappingModelFactory factory = new MappingModelFactory(new ModelProxy(Bottle.class));
        Date date = new Date(0);

        // Whichever overload comes first, the one whose type the value cannot take is skipped.
        assertEquals(Integer.valueOf(2012), ((Bottle) factory.newModel(values("2012"))).vintage);
        assertEquals(date, ((Bottle) factory.newModel(values(date))).vintage);
        // A value no setter can take leaves the field unset.
        assertNull(((Bottle) factory.newModel(values("old"))).vintage);
    }

    private static Map<String, Object> values(Object vintage) {
        Map<String, Object> values = new HashMap<>();
        values.put("vintage", vintage);
        return values;
    }

    /** A model whose setter is overloaded, as MappingModelFactory allows. */
    public static class Bottle {
        Object vintage;

        public void setVintage(Integer vintage) {
            this.vintage = vintage;
        }

        public void setVintage(Date vintage) {
            this.vintage = vintage;
        }
    }
}

/*
 * Drives Nuevo's entry form through the User helpers and checks its toasts, which views show, and
 * what TinyDB holds afterwards. Each test opens Nuevo with a plain intent. User.summary builds the
 * shared starting point, project "Tienda" with Foco and Tira, and later tests extend it instead of
 * typing it again. Persistence is checked in two ways: by reading TinyDB directly, and by opening
 * a second Nuevo, which must start from the stored data rather than from the empty form.
 */
package com.welberel.economialed;

import static com.welberel.economialed.User.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The entry form, btnListo, back to the form, and data kept across launches. */
@RunWith(RobolectricTestRunner.class)
public class EntryFormTest {

    @Test
    public void addsProductsAndStoresThem() {
        Nuevo nuevo = open();
        type(nuevo, R.id.etNombreProyecto, "Tienda");
        add(nuevo, R.id.btn11, "Foco", "2.5", "");
        assertEquals("Producto Agregado: Foco", ShadowToast.getTextOfLatestToast());
        // Joining the three fields checks in one assertion that each was emptied after a
        // successful add.
        assertEquals("", text(nuevo, R.id.etProducto) + text(nuevo, R.id.etPrecio) + text(nuevo, R.id.etDescripcion));
        assertEquals("Productos Agregados: 1", text(nuevo, R.id.tvCantidadProductosPrevio));
        // After the first product, the project name field is expected to hide and its text to
        // appear in tvAgregar.
        assertFalse(shows(nuevo, R.id.etNombreProyecto));
        assertEquals("Tienda", text(nuevo, R.id.tvAgregar));

        add(nuevo, R.id.btn11, "Tira", "10", "5m");
        assertEquals("Productos Agregados: 2", text(nuevo, R.id.tvCantidadProductosPrevio));
        TinyDB tinyDB = new TinyDB(nuevo);
        assertEquals(asList("Foco", "Tira"), tinyDB.getListString("Productos"));
        assertEquals(asList("2.5", "10"), tinyDB.getListString("Precio"));
        // The empty description is stored as "" rather than dropped, so the lists stay aligned by
        // index; each new product starts with quantity and total "0".
        assertEquals(asList("", "5m"), tinyDB.getListString("Descripcion"));
        assertEquals(asList("0", "0"), tinyDB.getListString("Cantidad"));
        assertEquals(asList("0", "0"), tinyDB.getListString("Total"));
        assertEquals("Tienda", tinyDB.getString("NombreProyecto"));
    }

    @Test
    public void missingFieldsAddNothing() {
        Nuevo nuevo = open();
        type(nuevo, R.id.etNombreProyecto, "Tienda");
        add(nuevo, R.id.btn11, "", "2.5", "");
        add(nuevo, R.id.btn11, "Foco", "", "");
        click(nuevo, R.id.btnListo);
        assertEquals("Agregue un Producto", ShadowToast.getTextOfLatestToast());
        type(nuevo, R.id.etNombreProyecto, "");
        add(nuevo, R.id.btn11, "Foco", "2.5", "");
        // Four toasts in all: one "Complete los Datos" for the missing product name, one for the
        // missing price, one for Listo with no product, and one for the blank project name, which
        // blocks an otherwise complete product.
        assertEquals(4, ShadowToast.shownToastCount());
        assertEquals("Complete los Datos", ShadowToast.getTextOfLatestToast());
        // getString gives "" for a key never stored, so this and the empty list show that no
        // failed attempt wrote anything.
        assertEquals("", new TinyDB(nuevo).getString("NombreProyecto"));
        assertEquals(0, new TinyDB(nuevo).getListString("Productos").size());
    }

    @Test
    public void listoNeedsAProductThenShowsTheSummary() {
        Nuevo nuevo = open();
        click(nuevo, R.id.btnListo);
        assertEquals("Agregue un Producto", ShadowToast.getTextOfLatestToast());
        // The form's add button still showing means Listo left the form in place.
        assertTrue(shows(nuevo, R.id.btn11));

        nuevo = summary();
        assertEquals(2, rows(nuevo));
        // Foco has no description, so tv5 is empty and two spaces sit between its price and its
        // quantity.
        assertEquals("Foco 2.5  0", rowText(nuevo, 0, R.id.tvTitulo) + " " + rowText(nuevo, 0, R.id.tvPrecio) + " "
                + rowText(nuevo, 0, R.id.tv5) + " " + rowText(nuevo, 0, R.id.tvCantidad));
        assertEquals("Tira 10 5m 0", rowText(nuevo, 1, R.id.tvTitulo) + " " + rowText(nuevo, 1, R.id.tvPrecio) + " "
                + rowText(nuevo, 1, R.id.tv5) + " " + rowText(nuevo, 1, R.id.tvCantidad));
        for (int id : new int[] {R.id.tvTotalX, R.id.tvTotalProductos, R.id.tvCostos, R.id.tvTotalGanancia,
                R.id.btnAgregarNuevo, R.id.btnCostos, R.id.btnEnviar, R.id.btnLimpiar}) {
            assertTrue(shows(nuevo, id));
        }
        for (int id : new int[] {R.id.etProducto, R.id.etPrecio, R.id.etDescripcion, R.id.btn11, R.id.btnListo}) {
            assertFalse(shows(nuevo, id));
        }
    }

    @Test
    public void agregarNuevoReopensTheFormForMoreProducts() {
        Nuevo nuevo = summary();
        click(nuevo, R.id.btnAgregarNuevo);
        assertEquals("Productos Agregados: 2", text(nuevo, R.id.tvCantidadProductosPrevio));
        assertFalse(shows(nuevo, R.id.lv1));

        // btnAgregarOtro is the add button on the reopened form, and a missing price is refused
        // there as on the first form.
        add(nuevo, R.id.btnAgregarOtro, "Cable", "", "");
        assertEquals("Complete los Datos", ShadowToast.getTextOfLatestToast());
        add(nuevo, R.id.btnAgregarOtro, "Cable", "3", "");
        assertEquals("Producto Agregado: Cable", ShadowToast.getTextOfLatestToast());
        assertEquals("Productos Agregados: 3", text(nuevo, R.id.tvCantidadProductosPrevio));

        click(nuevo, R.id.btnListo);
        assertEquals(3, rows(nuevo));
        assertEquals("Cable", rowText(nuevo, 2, R.id.tvTitulo));
    }

    @Test
    public void aNewLaunchOpensOnTheStoredSummary() {
        summary();
        // A second Nuevo reads the same stored preferences, so it opens on the summary with the
        // two stored rows instead of on the form.
        Nuevo restarted = open();
        assertTrue(shows(restarted, R.id.lv1));
        assertFalse(shows(restarted, R.id.etProducto));
        assertEquals(2, rows(restarted));
        assertEquals("Tira", rowText(restarted, 1, R.id.tvTitulo));

        click(restarted, R.id.btnAgregarNuevo);
        // The failed add still leaves two stored products, so Listo has rows to show and returns
        // to the summary.
        add(restarted, R.id.btnAgregarOtro, "Cable", "", "");
        click(restarted, R.id.btnListo);
        assertTrue(shows(restarted, R.id.lv1));
    }
}

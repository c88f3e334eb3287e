/*
 * Checks the summary list's per-row quantity buttons, the cost screen, the two clear screens and
 * the back key, reading both the views and what TinyDB stores. User.summary and User.sales give
 * fixed starting data: Foco at 2.5 and Tira at 10, with 10 Foco and 2 Tira sold in sales, so
 * income is 45. Opening a new Nuevo, or following the activity that Nuevo started, shows what a
 * later launch reads back.
 */
package com.welberel.economialed;

import static com.welberel.economialed.User.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Row buttons, costs, the clear screens and the back key. */
@RunWith(RobolectricTestRunner.class)
public class SummaryTest {

    @Test
    public void rowButtonsMoveTotalsTogetherAndAreStored() {
        Nuevo nuevo = summary();
        String income = text(nuevo, R.id.tvTotalX);
        // btn11 on a row at quantity 0 leaves it at 0 and leaves the income unchanged.
        clickRow(nuevo, 0, R.id.btn11);
        assertEquals("0", rowText(nuevo, 0, R.id.tvCantidad));
        assertEquals(income, text(nuevo, R.id.tvTotalX));

        // Foco goes 0 → 10 → 20 → 10 → 11 → 10, with btnMasdiez adding 10, btnMenosdiez taking 10,
        // btn2 adding 1 and btn11 taking 1. Tira goes to 1, then 2, and stays at 2 on
        // btnMenosdiez.
        for (int button : new int[] {R.id.btnMasdiez, R.id.btnMasdiez, R.id.btnMenosdiez, R.id.btn2, R.id.btn11}) {
            clickRow(nuevo, 0, button);
        }
        clickRow(nuevo, 1, R.id.btn2);
        clickRow(nuevo, 1, R.id.btn2);
        clickRow(nuevo, 1, R.id.btnMenosdiez);
        // Row totals are quantity × price: 10 × 2.5 = 25.00 and 2 × 10 = 20.00. That makes an
        // income of 45.00 over 12 items, and with no cost the profit equals the income.
        assertEquals("10 25.00", rowText(nuevo, 0, R.id.tvCantidad) + " " + rowText(nuevo, 0, R.id.tvTotalX));
        assertEquals("2 20.00", rowText(nuevo, 1, R.id.tvCantidad) + " " + rowText(nuevo, 1, R.id.tvTotalX));
        assertEquals("45.00 12 45.00", text(nuevo, R.id.tvTotalX) + " " + text(nuevo, R.id.tvTotalProductos) + " "
                + text(nuevo, R.id.tvTotalGanancia));

        TinyDB tinyDB = new TinyDB(nuevo);
        assertEquals(asList("10", "2"), tinyDB.getListString("Cantidad"));
        // Stored values are the raw doubles ("25.0", "45.0"), not the two-decimal screen text, and
        // the restarted Nuevo shows them as stored.
        assertEquals(asList("25.0", "20.0"), tinyDB.getListString("Total"));
        assertEquals("45.0 12", tinyDB.getString("IngresoTotal") + " " + tinyDB.getString("CantidadProductosTotal"));

        Nuevo restarted = open();
        assertEquals("10 2", rowText(restarted, 0, R.id.tvCantidad) + " " + rowText(restarted, 1, R.id.tvCantidad));
        assertEquals("45.0 12", text(restarted, R.id.tvTotalX) + " " + text(restarted, R.id.tvTotalProductos));
    }

    @Test
    public void costLowersProfitAndEmptyCostKeepsIt() {
        Nuevo nuevo = sales();
        // The cost screen hides the list, the totals and the form views while its own field and
        // buttons show.
        click(nuevo, R.id.btnCostos);
        for (int id : new int[] {R.id.etCostos, R.id.btnAgregarCoste, R.id.Atras}) {
            assertTrue(shows(nuevo, id));
        }
        for (int id : new int[] {R.id.lv1, R.id.tvTotalX, R.id.btnCostos, R.id.btnListo, R.id.etProducto}) {
            assertFalse(shows(nuevo, id));
        }
        type(nuevo, R.id.etCostos, "7");
        click(nuevo, R.id.btnAgregarCoste);
        assertTrue(shows(nuevo, R.id.lv1));
        // Profit is income minus cost: 45 − 7 = 38.00.
        assertEquals("7.0 38.00", text(nuevo, R.id.tvCostos) + " " + text(nuevo, R.id.tvTotalGanancia));

        clickRow(nuevo, 0, R.id.btn2);
        // One more Foco raises the income by 2.5 to 47.50, and the cost still applies: 47.50 − 7 =
        // 40.50.
        assertEquals("47.50 40.50", text(nuevo, R.id.tvTotalX) + " " + text(nuevo, R.id.tvTotalGanancia));

        // Neither "" nor "." is a number, and each leaves the cost and profit as they were.
        for (String notANumber : new String[] {"", "."}) {
            cost(nuevo, notANumber);
            assertEquals("7.0 40.50", text(nuevo, R.id.tvCostos) + " " + text(nuevo, R.id.tvTotalGanancia));
        }
    }

    /** On a Spanish device the profit shows "38,00"; rotating the summary stores that text. */
    @Test
    @Config(qualifiers = "+es-rES")
    public void costIsKeptAcrossRotationAndLaunches() {
        Nuevo nuevo = sales();
        cost(nuevo, "7");
        assertEquals("38,00", text(nuevo, R.id.tvTotalGanancia));
        nuevo.recreate();
        idle();
        Nuevo restarted = open();
        assertEquals("7.0", text(restarted, R.id.tvCostos));
        // Parsing with Double.parseDouble checks that the restarted summary shows a profit of 38
        // in a form that parses, even though the es-ES locale displayed "38,00" before the
        // rotation.
        assertEquals(38.0, Double.parseDouble(text(restarted, R.id.tvTotalGanancia)), 0.001);
    }

    @Test
    public void clearScreensZeroOrEraseTheData() {
        Nuevo nuevo = sales();
        cost(nuevo, "7");
        click(nuevo, R.id.btnLimpiar);
        for (int id : new int[] {R.id.String_tvBorrar, R.id.btnBorrar, R.id.btnEliminarTodo, R.id.Atras}) {
            assertTrue(shows(nuevo, id));
        }
        assertFalse(shows(nuevo, R.id.lv1));
        click(nuevo, R.id.Atras);
        assertTrue(shows(nuevo, R.id.lv1));
        assertFalse(shows(nuevo, R.id.btnBorrar));

        click(nuevo, R.id.btnLimpiar);
        // btnBorrar zeroes quantities, totals, cost and income but keeps the products and prices.
        // The four keys are parsed because their stored text need not be exactly "0".
        click(nuevo, R.id.btnBorrar);
        TinyDB tinyDB = new TinyDB(nuevo);
        assertEquals(asList("Foco", "Tira"), tinyDB.getListString("Productos"));
        assertEquals(asList("2.5", "10"), tinyDB.getListString("Precio"));
        assertEquals(asList("0", "0"), tinyDB.getListString("Cantidad"));
        assertEquals(asList("0", "0"), tinyDB.getListString("Total"));
        for (String key : new String[] {"Costo", "IngresoTotal", "TotalGanancia", "CantidadProductosTotal"}) {
            assertEquals(key, 0.0, Double.parseDouble(tinyDB.getString(key)), 0.0);
        }
        // btnBorrar starts another Nuevo, and that one shows the zeroed rows and totals.
        Nuevo cleared = next(nuevo);
        assertEquals("0 0", rowText(cleared, 0, R.id.tvCantidad) + " " + rowText(cleared, 1, R.id.tvCantidad));
        for (int id : new int[] {R.id.tvTotalX, R.id.tvTotalProductos, R.id.tvCostos, R.id.tvTotalGanancia}) {
            assertEquals(0.0, Double.parseDouble(text(cleared, id)), 0.0);
        }

        click(cleared, R.id.btnLimpiar);
        click(cleared, R.id.btnEliminarTodo);
        // btnEliminarTodo only asks for confirmation; the data is still stored until btnSi.
        assertTrue(shows(cleared, R.id.tvSeguro));
        assertTrue(shows(cleared, R.id.btnSi));
        assertEquals(2, tinyDB.getListString("Productos").size());
        click(cleared, R.id.btnSi);
        assertEquals("Datos eliminados correctamente", ShadowToast.getTextOfLatestToast());
        // "" is what TinyDB.getString returns for a key that is not stored, so each listed key
        // reads as removed.
        for (String key : new String[] {"NombreProyecto", "Productos", "Cantidad", "Costo", "IngresoTotal", "TotalGanancia"}) {
            assertEquals(key, "", tinyDB.getString(key));
        }
        // With nothing stored, the next Nuevo opens on the entry form.
        Nuevo empty = next(cleared);
        assertTrue(shows(empty, R.id.etNombreProyecto));
        assertFalse(shows(empty, R.id.lv1));
    }

    @Test
    public void backOffTheSummaryOpensAFreshSummary() {
        Nuevo nuevo = summary();
        click(nuevo, R.id.btnCostos);
        // Back from the cost screen finishes this Nuevo and starts a new one on the summary, with
        // the two rows still stored.
        nuevo.onBackPressed();
        assertTrue(nuevo.isFinishing());
        Nuevo fresh = next(nuevo);
        assertTrue(shows(fresh, R.id.lv1));
        assertEquals(2, rows(fresh));
    }
}

/*
 * Checks what btnEnviar does from a summary with sales and a cost of 7. It covers the storage
 * permission request, the refusal when the report folder can't be made, and the PDF and e-mail
 * chooser it produces. Permissions are granted through Robolectric's application shadow. The PDF
 * is read back with iText so its text can be compared with the screen and the stored figures.
 */
package com.welberel.economialed;

import static com.welberel.economialed.User.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** btnEnviar writes the PDF report and offers it for e-mail. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    /**
     * Order matters: the requested permissions are compared with this array element by element.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private Nuevo summaryWithCost() {
        // sales gives an income of 45, so a cost of 7 leaves a profit of 38.
        Nuevo nuevo = sales();
        cost(nuevo, "7");
        return nuevo;
    }

    @Test
    public void withoutPermissionItAsksAndReportsOnceGranted() {
        Nuevo nuevo = summaryWithCost();
        click(nuevo, R.id.btnEnviar);
        assertEquals("Se requieren permisos para enviar el archivo PDF", ShadowToast.getTextOfLatestToast());
        PermissionsRequest request = shadowOf(nuevo).getLastRequestedPermission();
        assertArrayEquals(STORAGE, request.requestedPermissions);
        // No report folder is made while the permission is missing.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "EconomiaLED").exists());

        shadowOf(nuevo.getApplication()).grantPermissions(STORAGE);
        // Granting alone does not retry; delivering the result with the same request code is what
        // makes Nuevo carry on and start the chooser.
        nuevo.onRequestPermissionsResult(request.requestCode, STORAGE,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent chooser = shadowOf(nuevo).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    }

    @Test
    public void aReportThatCannotBeWrittenIsNotSent() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        storage.mkdirs();
        // A plain file named EconomiaLED takes the folder's path, so the folder can't be created
        // there and the report can't be written.
        assertTrue(new File(storage, "EconomiaLED").createNewFile());
        Nuevo nuevo = summaryWithCost();
        shadowOf(nuevo.getApplication()).grantPermissions(STORAGE);
        click(nuevo, R.id.btnEnviar);
        assertEquals("No se pudo crear el reporte", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(nuevo).getNextStartedActivity());
    }

    @Test
    public void writesTheReportAndOffersItByEmail() throws Exception {
        Nuevo nuevo = summaryWithCost();
        shadowOf(nuevo.getApplication()).grantPermissions(STORAGE);
        click(nuevo, R.id.btnEnviar);

        Intent chooser = shadowOf(nuevo).getNextStartedActivity();
        assertEquals("Enviar email.", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Reporte Económico", send.getStringExtra(Intent.EXTRA_SUBJECT));
        File pdf = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "EconomiaLED"), pdf.getParentFile());
        String name = pdf.getName();
        assertTrue(name, name.startsWith("Reporte-Economia-") && name.endsWith(".pdf"));
        // The date part of the file name must match the "Fecha:" line inside the PDF, which ties
        // the two together without knowing the clock.
        String fecha = name.substring("Reporte-Economia-".length(), name.length() - ".pdf".length());

        PdfReader reader = new PdfReader(pdf.getPath());
        StringBuilder text = new StringBuilder();
        // PdfReader numbers pages from 1.
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            text.append(PdfTextExtractor.getTextFromPage(reader, page)).append('\n');
        }
        // Foco has no description, so its line has no description column; 10 × 2.5 gives 25.0 and
        // 2 × 10 gives 20.0. The income is read from the screen, so both use the same format.
        for (String expected : new String[] {"Tienda", "Reporte de Economía", "Fecha: " + fecha,
                "Producto Descripción Precio Unitario Cantidad Total", "Foco 2.5 10 25.0", "Tira 5m 10 2 20.0",
                "INGRESOS: $ " + text(nuevo, R.id.tvTotalX), "COSTOS: $ 7.0", "GANANCIAS: $ 38.00"}) {
            assertTrue(expected, text.toString().contains(expected));
        }

        // With activity checking on, Robolectric refuses to start an intent that no installed
        // activity handles, which is the case when no mail app is installed.
        shadowOf(nuevo.getApplication()).checkActivities(true);
        click(nuevo, R.id.btnEnviar);
        assertEquals("NO existe ningún cliente de email instalado.", ShadowToast.getTextOfLatestToast());
    }
}

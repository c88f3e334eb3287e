package com.welberel.economialed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;

/** Drives Nuevo as a person does: types into its fields and clicks its own views. */
class User {

    static Nuevo open() {
        return open(new Intent());
    }

    /** The Nuevo that an activity started, as Android would create it. */
    static Nuevo next(Activity activity) {
        return open(shadowOf(activity).getNextStartedActivity());
    }

    private static Nuevo open(Intent intent) {
        Nuevo nuevo = Robolectric.buildActivity(Nuevo.class, intent).setup().get();
        idle();
        return nuevo;
    }

    /** The summary of project "Tienda" with Foco (2.5) and Tira (10, "5m"), both at quantity 0. */
    static Nuevo summary() {
        Nuevo nuevo = open();
        type(nuevo, R.id.etNombreProyecto, "Tienda");
        add(nuevo, R.id.btn11, "Foco", "2.5", "");
        add(nuevo, R.id.btn11, "Tira", "10", "5m");
        click(nuevo, R.id.btnListo);
        return nuevo;
    }

    /** That summary after selling 10 Foco and 2 Tira: income 45. */
    static Nuevo sales() {
        Nuevo nuevo = summary();
        clickRow(nuevo, 0, R.id.btnMasdiez);
        clickRow(nuevo, 1, R.id.btn2);
        clickRow(nuevo, 1, R.id.btn2);
        return nuevo;
    }

    static void add(Nuevo nuevo, int button, String product, String price, String description) {
        type(nuevo, R.id.etProducto, product);
        type(nuevo, R.id.etPrecio, price);
        type(nuevo, R.id.etDescripcion, description);
        click(nuevo, button);
    }

    static void cost(Nuevo nuevo, String cost) {
        click(nuevo, R.id.btnCostos);
        type(nuevo, R.id.etCostos, cost);
        click(nuevo, R.id.btnAgregarCoste);
    }

    static void type(Nuevo nuevo, int field, String text) {
        ((EditText) nuevo.findViewById(field)).setText(text);
    }

    static void click(Nuevo nuevo, int id) {
        nuevo.findViewById(id).performClick();
        idle();
    }

    /** Clicks a button on the row that lv1 shows for product i. */
    static void clickRow(Nuevo nuevo, int i, int button) {
        row(nuevo, i).findViewById(button).performClick();
        idle();
    }

    static View row(Nuevo nuevo, int i) {
        return ((ListView) nuevo.findViewById(R.id.lv1)).getChildAt(i);
    }

    static int rows(Nuevo nuevo) {
        return ((ListView) nuevo.findViewById(R.id.lv1)).getChildCount();
    }

    static String text(Nuevo nuevo, int id) {
        return ((TextView) nuevo.findViewById(id)).getText().toString();
    }

    static String rowText(Nuevo nuevo, int i, int id) {
        return ((TextView) row(nuevo, i).findViewById(id)).getText().toString();
    }

    static boolean shows(Nuevo nuevo, int id) {
        return nuevo.findViewById(id).isShown();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

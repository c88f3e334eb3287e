/*
 * Builds a named project of products, each with a price and a description, and keeps it in TinyDB
 * as five parallel string lists plus summary strings. It shows the project in a ListView with
 * income, cost and profit totals. One activity serves as several screens by toggling visibility:
 * an entry form, a summary, a cost panel and a clear panel, with Boton_Atras returning to the
 * summary. Handlers share the ve lists, the stored keys and the static views, and every add writes
 * the lists to storage before obtenerSharedPreferences reads them back. btnEnviar leads through
 * permisoAlmacenamiento to creaArchivoPDF, which writes a report with TemplatePDF and passes it to
 * an email chooser.
 */
package com.welberel.economialed;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Each screen is a set of views made VISIBLE while the others are made GONE, so a new view must be
 * added to every handler's lists to appear and vanish with its screen.
 */
public class Nuevo extends AppCompatActivity {

    /**
     * These views are static, so they are reachable without an instance and hold the views found
     * by the most recent onCreate.
     */
    public static EditText etDescripcion,etPrecio, etProducto;
    LinearLayout LinearDentro, Linear3, Linear2;

    /**
     * Holds the product name from the last add attempt; it is static, so every instance of the
     * activity shares it.
     */
    public static String valProducto="";

    /**
     * Price and description from the last add attempt, kept as typed text and not parsed.
     */
    public static String valPrecio="";
    public static String valDescripcion="";
    /**
     * In this file valTotal is only reset, by SoloLimpiarDatos.
     */
    public double valTotal =0.0;
    /**
     * In this file it is only reset, by SoloLimpiarDatos; the count shown on screen comes from the
     * stored "CantidadProductosTotal" string instead.
     */
    public Integer CantidadProductosTotal= 0;
    /**
     * Created in onCreate before any handler is attached, so every listener can use it.
     */
    private TinyDB tinyDB;
    /**
     * One interstitial per instance, shown by several handlers; some of them request a new ad
     * first, and others show whatever is loaded.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Only reset in this file, by SoloLimpiarDatos; the income shown comes from ve.valTotalY or
     * the stored "IngresoTotal".
     */
    public double valIngresoTOTAL = 0.0;
    /**
     * Set by Agregar_Val_Costo as income minus cost, and reset by SoloLimpiarDatos.
     */
    public double valTotalGanancia = 0.0;

    public static Button btnAgregarNuevo,btn11, btnCostos, btnListo, btnLimpiar, btnEnviar, btnBorrar, btnEliminarTodo, btnAgregarOtro, btnAgregarCoste, btnSi;
    public static TextView tvCamposObligatorios, tvCostosTitulo, tvProductosTitulo, tvGananciaTitulo, tvSignoGanancia, tvAgregarCostes, tvSignoCostos, tvAgregar,
            tvTotalX, tvTotalProductos, tvSigno, tvNombreTotal, tvCantidadProductosPrevio, Atras, tvTotalGanancia, String_tvBorrar, String_tvCostes, tvCostos, tvSeguro;

    /**
     * Like the fields above, these are assigned in onCreate and overwritten by each new instance.
     */
    public static EditText etNombreProyecto, etCostos;
    public static ListView lv1;
    /**
     * The lists in ve run in parallel: index i of productos, cantidad, precio, descripcion and
     * total all describe one product. Every add or set must touch each list so they stay the same
     * length, because getFilas reads them all with a single index.
     */
    variables ve = new variables();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_nuevo);
        //Publicidad_Interneticial
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Requested here so that an ad may be ready when the first handler calls show().
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        //Politica vacia para poder compartir el PDF con un Uri file://
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        //Inicializo todos los objetos
        tvAgregarCostes = findViewById(R.id.tvAgregarCostes);
        Atras = findViewById(R.id.Atras);
        LinearDentro = findViewById(R.id.LinearDentro);
        Linear3 = findViewById(R.id.Linear3);
        Linear2 = findViewById(R.id.Linear2);
        String_tvCostes = findViewById(R.id.String_tvCostes);
        btnAgregarCoste = findViewById(R.id.btnAgregarCoste);
        etCostos = findViewById(R.id.etCostos);
        tvSignoCostos = findViewById(R.id.tvSignoCostos);
        tvCostos = findViewById(R.id.tvCostos);
        btnAgregarOtro = findViewById(R.id.btnAgregarOtro);
        etNombreProyecto = findViewById(R.id.etNombreProyecto);
        tvCantidadProductosPrevio = findViewById(R.id.tvCantidadProductosPrevio);
        tvCamposObligatorios = findViewById(R.id.tvCamposObligatorios);
        lv1 = findViewById(R.id.lv1);
        etDescripcion = findViewById(R.id.etDescripcion);
        etPrecio = findViewById(R.id.etPrecio);
        etProducto = findViewById(R.id.etProducto);
        btn11 = findViewById(R.id.btn11);
        btnCostos = findViewById(R.id.btnCostos);
        btnListo = findViewById(R.id.btnListo);
        tvAgregar = findViewById(R.id.tvAgregar);
        btnAgregarNuevo = findViewById(R.id.btnAgregarNuevo);
        tvTotalX = findViewById(R.id.tvTotalX);
        tvTotalProductos = findViewById(R.id.tvTotalProductos);
        tvSigno = findViewById(R.id.tvSigno);
        tvNombreTotal = findViewById(R.id.tvNombreTotal);
        btnEnviar = findViewById(R.id.btnEnviar);
        btnLimpiar = findViewById(R.id.btnLimpiar);
        tvProductosTitulo = findViewById(R.id.tvProductosTitulo);
        tvCostosTitulo = findViewById(R.id.tvCostosTitulo);
        tvGananciaTitulo = findViewById(R.id.tvGananciaTitulo);
        tvTotalGanancia = findViewById(R.id.tvTotalGanancia);
        tvSignoGanancia = findViewById(R.id.tvSignoGanancia);
        btnBorrar = findViewById(R.id.btnBorrar);
        btnEliminarTodo = findViewById(R.id.btnEliminarTodo);
        btnSi = findViewById(R.id.btnSi);
        String_tvBorrar = findViewById(R.id.String_tvBorrar);
        tvSeguro = findViewById(R.id.tvSeguro);

        //Seteo la visibilidad de todos los elementos
        tvAgregarCostes.setVisibility(View.GONE);
        Atras.setVisibility(View.GONE);
        Linear3.setVisibility(View.GONE);
        LinearDentro.setVisibility(View.GONE);
        tvSeguro.setVisibility(View.GONE);
        String_tvBorrar.setVisibility(View.GONE);
        btnSi.setVisibility(View.GONE);
        btnBorrar.setVisibility(View.GONE);
        btnEliminarTodo.setVisibility(View.GONE);
        String_tvCostes.setVisibility(View.GONE);
        btnAgregarCoste.setVisibility(View.GONE);
        etCostos.setVisibility(View.GONE);
        tvSignoCostos.setVisibility(View.GONE);
        tvCostos.setVisibility(View.GONE);

        btnAgregarNuevo.setVisibility(View.GONE);
        lv1.setVisibility(View.GONE);
        tvTotalX.setVisibility(View.GONE);
        tvSigno.setVisibility(View.GONE);
        tvNombreTotal.setVisibility(View.GONE);
        btnEnviar.setVisibility(View.GONE);
        btnCostos.setVisibility(View.GONE);
        btnLimpiar.setVisibility(View.GONE);

        tvProductosTitulo.setVisibility(View.GONE);
        tvCostosTitulo.setVisibility(View.GONE);
        tvGananciaTitulo.setVisibility(View.GONE);
        tvSignoGanancia.setVisibility(View.GONE);
        tvTotalGanancia.setVisibility(View.GONE);
        tvCantidadProductosPrevio.setVisibility(View.GONE);
        tvTotalProductos.setVisibility(View.GONE);
        btnAgregarOtro.setVisibility(View.GONE);

        // Must be created before obtenerSharedPreferences, which reads every value through it.
        tinyDB = new TinyDB(Nuevo.this);
        // This loads ve.String_NombreProyecto from storage, which the check at 171 uses to pick
        // the opening screen.
        obtenerSharedPreferences();
        // With a stored project name, the form shows that name as its title and hides the name
        // field, so the name is asked for only once per stored project.
        if(!tinyDB.getString("NombreProyecto").equals("")){
            tvAgregar.setText(tinyDB.getString("NombreProyecto"));
            etNombreProyecto.setVisibility(View.GONE);
        }

        // A stored project name means products already exist, so the activity opens on the summary
        // instead of the entry form; with no name it stays on the form set up above.
        if(!ve.String_NombreProyecto.equals("")){
            tvTotalX.setText(ve.valTotalY.toString());
            //Seteo la Visibilidad inicial de todos los elementos
            btn11.setVisibility(View.GONE);
            etPrecio.setVisibility(View.GONE);
            etDescripcion.setVisibility(View.GONE);
            etProducto.setVisibility(View.GONE);
            btnListo.setVisibility(View.GONE);
            tvAgregar.setVisibility(View.GONE);
            tvCamposObligatorios.setVisibility(View.GONE);
            tvCantidadProductosPrevio.setVisibility(View.GONE);
            btnAgregarOtro.setVisibility(View.GONE);

            Linear3.setVisibility(View.VISIBLE);
            LinearDentro.setVisibility(View.VISIBLE);
            lv1.setVisibility(View.VISIBLE);
            btnAgregarNuevo.setVisibility(View.VISIBLE);
            tvTotalX.setVisibility(View.VISIBLE);
            tvSigno.setVisibility(View.VISIBLE);
            tvNombreTotal.setVisibility(View.VISIBLE);
            btnEnviar.setVisibility(View.VISIBLE);
            btnCostos.setVisibility(View.VISIBLE);
            btnLimpiar.setVisibility(View.VISIBLE);
            tvProductosTitulo.setVisibility(View.VISIBLE);
            tvCostosTitulo.setVisibility(View.VISIBLE);
            tvGananciaTitulo.setVisibility(View.VISIBLE);
            tvSignoGanancia.setVisibility(View.VISIBLE);
            tvTotalGanancia.setVisibility(View.VISIBLE);
            tvTotalProductos.setVisibility(View.VISIBLE);
            tvSignoCostos.setVisibility(View.VISIBLE);
            tvCostos.setVisibility(View.VISIBLE);

            // The adapter gets the five lists loaded just above, so the ListView shows the stored
            // rows at once.
            Adapter adapter = new Adapter(this, R.layout.activity_adapter, ve.productos, ve.cantidad, ve.precio, ve.descripcion, ve.total);
            lv1.setAdapter(adapter);

            // A stored "0" is treated as no value and leaves the label with its layout text; the
            // same rule applies to the three checks below.
            if (!tinyDB.getString("CantidadProductosTotal").equals("0")) {
                tvTotalProductos.setText(tinyDB.getString("CantidadProductosTotal")); }

            if (!tinyDB.getString("Costo").equals("0")) {
                tvCostos.setText(tinyDB.getString("Costo"));
            }

            if (!tinyDB.getString("TotalGanancia").equals("0")) {
                tvTotalGanancia.setText(tinyDB.getString("TotalGanancia")); }

            if (!tinyDB.getString("IngresoTotal").equals("0")) {tvTotalX.setText(tinyDB.getString("IngresoTotal"));
            }
        }

        // Adds one product and keeps the form open for more; btn11 below does the same with a
        // slightly different order of steps.
        btnAgregarOtro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(etProducto.getText().toString().isEmpty()){
                    Toast.makeText(Nuevo.this, "Complete los Datos",Toast.LENGTH_SHORT).show();
                }else {

                    valProducto = etProducto.getText().toString();
                    valPrecio = etPrecio.getText().toString();
                    valDescripcion = etDescripcion.getText().toString();
                    // Read into a local, so that a failed add leaves ve.String_NombreProyecto, which
                    // btnListo checks, as it was.
                    String nombreProyecto = etNombreProyecto.getText().toString();


                    // Product and price are required, while the project name is required only
                    // while its field is visible, that is, until a name has been set.
                    if (valProducto.equals("") || valPrecio.equals("") || (nombreProyecto.equals("") && etNombreProyecto.getVisibility() == View.VISIBLE)) {
                        Toast.makeText(Nuevo.this, "Complete los Datos", Toast.LENGTH_SHORT).show();
                    } else {
                        valProducto = etProducto.getText().toString();
                        valPrecio = etPrecio.getText().toString();
                        valDescripcion = etDescripcion.getText().toString();
                        // When the name field was never filled, for example because it was hidden
                        // at start by a stored name, this gives "" and the fallback at 250
                        // restores the stored name.
                        ve.String_NombreProyecto = etNombreProyecto.getText().toString();

                        // One entry goes into each parallel list, with quantity and total starting
                        // at "0". cantidadsuma is not written to storage below, so it exists only
                        // in memory.
                        ve.productos.add(valProducto);
                        ve.cantidad.add("0");
                        ve.precio.add(valPrecio);
                        ve.descripcion.add(valDescripcion);
                        ve.total.add("0");
                        ve.cantidadsuma.add(0);

                        if (ve.String_NombreProyecto.equals("")) {
                            ve.String_NombreProyecto = tinyDB.getString("NombreProyecto");
                        }

                        // The lists are written before obtenerSharedPreferences at 261 reads them
                        // back, so the reload includes the new row; without these writes the
                        // reload would drop it.
                        tinyDB.putString("NombreProyecto", ve.String_NombreProyecto);
                        tinyDB.putListString("Productos", ve.productos);
                        tinyDB.putListString("Cantidad", ve.cantidad);
                        tinyDB.putListString("Precio", ve.precio);
                        tinyDB.putListString("Descripcion", ve.descripcion);
                        tinyDB.putListString("Total", ve.total);

                        obtenerSharedPreferences();
                        // A new adapter is built over the reloaded lists so that the ListView
                        // includes the new product.
                        Adapter adapter = new Adapter(Nuevo.this, R.layout.activity_adapter, ve.productos, ve.cantidad, ve.precio, ve.descripcion, ve.total);
                        lv1.setAdapter(adapter);
                        Toast.makeText(Nuevo.this, "Producto Agregado: " + valProducto, Toast.LENGTH_LONG).show();

                        etProducto.setText("");
                        etPrecio.setText("");
                        etDescripcion.setText("");
                        etPrecio.clearFocus();

                        if (valProducto == "") {
                            tvCantidadProductosPrevio.setVisibility(View.GONE);
                        } else {

                            tvCantidadProductosPrevio.setVisibility(View.VISIBLE);
                            // The adapter was just rebuilt, so its count includes the product
                            // added by this click. For example, a third add shows "Productos
                            // Agregados: 3".
                            int contadorProductos = lv1.getAdapter().getCount();
                            tvCantidadProductosPrevio.setText("Productos Agregados: " + contadorProductos);
                            // After the first add the project name is fixed: its field is hidden
                            // and the form title shows the name.
                            etNombreProyecto.setVisibility(View.GONE);
                            tvAgregar.setText(ve.String_NombreProyecto);
                        }

                    }//else del if
                } //if de else
            }
        });

        // Same validation, storage and refresh as btnAgregarOtro, except that the input fields are
        // cleared before the lists are reloaded.
        btn11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(etProducto.getText().toString().isEmpty()){
                    Toast.makeText(Nuevo.this, "Complete los Datos",Toast.LENGTH_SHORT).show();
                }else {

                    valProducto = etProducto.getText().toString();
                    valPrecio = etPrecio.getText().toString();
                    valDescripcion = etDescripcion.getText().toString();
                    // Read into a local, so that a failed add leaves ve.String_NombreProyecto,
                    // which btnListo checks, as it was.
                    String nombreProyecto = etNombreProyecto.getText().toString();

                    if (valProducto.equals("") || valPrecio.equals("") || (nombreProyecto.equals("") && etNombreProyecto.getVisibility() == View.VISIBLE)) {
                        Toast.makeText(Nuevo.this, "Complete los Datos", Toast.LENGTH_SHORT).show();
                    } else {
                        valProducto = etProducto.getText().toString();
                        valPrecio = etPrecio.getText().toString();
                        valDescripcion = etDescripcion.getText().toString();
                        ve.String_NombreProyecto = etNombreProyecto.getText().toString();

                        ve.productos.add(valProducto);
                        ve.cantidad.add("0");
                        ve.precio.add(valPrecio);
                        ve.descripcion.add(valDescripcion);
                        ve.total.add("0");
                        ve.cantidadsuma.add(0);

                        if (ve.String_NombreProyecto.equals("")) {
                            ve.String_NombreProyecto = tinyDB.getString("NombreProyecto");
                        }

                        tinyDB.putString("NombreProyecto", ve.String_NombreProyecto);
                        tinyDB.putListString("Productos", ve.productos);
                        tinyDB.putListString("Cantidad", ve.cantidad);
                        tinyDB.putListString("Precio", ve.precio);
                        tinyDB.putListString("Descripcion", ve.descripcion);
                        tinyDB.putListString("Total", ve.total);

                        etProducto.setText("");
                        etPrecio.setText("");
                        etDescripcion.setText("");

                        obtenerSharedPreferences();
                        Adapter adapter = new Adapter(Nuevo.this, R.layout.activity_adapter, ve.productos, ve.cantidad, ve.precio, ve.descripcion, ve.total);
                        lv1.setAdapter(adapter);
                        Toast.makeText(Nuevo.this, "Producto Agregado: " + valProducto, Toast.LENGTH_LONG).show();
                        etPrecio.clearFocus();

                        if (valProducto == "") {
                            tvCantidadProductosPrevio.setVisibility(View.GONE);
                        } else {

                            tvCantidadProductosPrevio.setVisibility(View.VISIBLE);
                            int contadorProductos = lv1.getAdapter().getCount();
                            tvCantidadProductosPrevio.setText("Productos Agregados: " + contadorProductos);
                            etNombreProyecto.setVisibility(View.GONE);
                            tvAgregar.setText(ve.String_NombreProyecto);
                        }


                    }//else del if

                } //if de else
            }//OnClick listener
        });

        // Leaves the form for the summary, once at least one product exists in memory or in
        // storage.
        btnListo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                mInterstitialAd.show();

                // Hides the keyboard, which may still be open from the price field.
                InputMethodManager imm=(InputMethodManager)Nuevo.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etPrecio.getWindowToken(),0);

                // ve.String_NombreProyecto is empty only when no project name has been stored and
                // none was set by an add, so there is nothing to summarize.
                if (ve.String_NombreProyecto.equals("")) {
                    Toast.makeText(Nuevo.this, "Agregue un Producto", Toast.LENGTH_SHORT).show();
                } else {

                    // Shows valTotalY first; the stored "IngresoTotal" at 406 replaces it when it
                    // is not "0".
                    tvTotalX.setText(ve.valTotalY.toString());

                    btn11.setVisibility(View.GONE);
                    etPrecio.setVisibility(View.GONE);
                    etDescripcion.setVisibility(View.GONE);
                    etProducto.setVisibility(View.GONE);
                    btnListo.setVisibility(View.GONE);
                    tvAgregar.setVisibility(View.GONE);
                    tvCamposObligatorios.setVisibility(View.GONE);
                    tvCantidadProductosPrevio.setVisibility(View.GONE);
                    btnAgregarOtro.setVisibility(View.GONE);

                    Linear3.setVisibility(View.VISIBLE);
                    LinearDentro.setVisibility(View.VISIBLE);
                    lv1.setVisibility(View.VISIBLE);
                    btnAgregarNuevo.setVisibility(View.VISIBLE);
                    tvTotalX.setVisibility(View.VISIBLE);
                    tvSigno.setVisibility(View.VISIBLE);
                    tvNombreTotal.setVisibility(View.VISIBLE);
                    btnEnviar.setVisibility(View.VISIBLE);
                    btnCostos.setVisibility(View.VISIBLE);
                    btnLimpiar.setVisibility(View.VISIBLE);
                    tvProductosTitulo.setVisibility(View.VISIBLE);
                    tvCostosTitulo.setVisibility(View.VISIBLE);
                    tvGananciaTitulo.setVisibility(View.VISIBLE);
                    tvSignoGanancia.setVisibility(View.VISIBLE);
                    tvTotalGanancia.setVisibility(View.VISIBLE);
                    tvTotalProductos.setVisibility(View.VISIBLE);
                    tvSignoCostos.setVisibility(View.VISIBLE);
                    tvCostos.setVisibility(View.VISIBLE);

                    // The summary labels are refreshed from storage each time the summary is
                    // entered, with the same "0" rule as in onCreate.
                    if (!tinyDB.getString("CantidadProductosTotal").equals("0")) {
                        tvTotalProductos.setText(tinyDB.getString("CantidadProductosTotal")); }

                    if (!tinyDB.getString("Costo").equals("0")) {
                        tvCostos.setText(tinyDB.getString("Costo")); }

                    if (!tinyDB.getString("TotalGanancia").equals("0")) {
                        tvTotalGanancia.setText(tinyDB.getString("TotalGanancia")); }

                    if (!tinyDB.getString("IngresoTotal").equals("0")) {tvTotalX.setText(tinyDB.getString("IngresoTotal"));
                    }
                }
            }
        });

        // Returns from the summary to the entry form so more products can be added to the same
        // project.
        btnAgregarNuevo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count shown on the form is the current number of rows in the list.
                int contadorProductos = lv1.getAdapter().getCount();
                tvCantidadProductosPrevio.setText("Productos Agregados: " + contadorProductos);

                // The profit label is saved before the summary is hidden, so a later visit to the
                // summary reads the same value back.
                tinyDB.putString("TotalGanancia", tvTotalGanancia.getText().toString());

                // btnAgregarOtro is shown here and not btn11; the name field keeps the visibility
                // it already had.
                btnAgregarOtro.setVisibility(View.VISIBLE);
                etPrecio.setVisibility(View.VISIBLE);
                etDescripcion.setVisibility(View.VISIBLE);
                etProducto.setVisibility(View.VISIBLE);
                btnListo.setVisibility(View.VISIBLE);
                tvAgregar.setVisibility(View.VISIBLE);
                tvCamposObligatorios.setVisibility(View.VISIBLE);
                tvCantidadProductosPrevio.setVisibility(View.VISIBLE);

                Linear3.setVisibility(View.GONE);
                LinearDentro.setVisibility(View.GONE);
                tvGananciaTitulo.setVisibility(View.GONE);
                btnCostos.setVisibility(View.GONE);
                tvProductosTitulo.setVisibility(View.GONE);
                tvCostosTitulo.setVisibility(View.GONE);
                btnEnviar.setVisibility(View.GONE);
                lv1.setVisibility(View.GONE);
                btnAgregarNuevo.setVisibility(View.GONE);
                tvTotalX.setVisibility(View.GONE);
                tvSigno.setVisibility(View.GONE);
                tvNombreTotal.setVisibility(View.GONE);
                btnLimpiar.setVisibility(View.GONE);
                tvSignoGanancia.setVisibility(View.GONE);
                tvTotalGanancia.setVisibility(View.GONE);
                tvTotalProductos.setVisibility(View.GONE);
                tvSignoCostos.setVisibility(View.GONE);
                tvCostos.setVisibility(View.GONE);

            }
        });

        btnEnviar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The boolean result is not used: when permission is still pending, the PDF is
                // made from onRequestPermissionsResult.
                permisoAlmacenamiento();
            }
        });
    }//Fin del Oncreate

        /**
         * Replaces the project name and the five product lists in ve with the stored ones. Other
         * fields of ve, such as cantidadsuma, Double_Costos and valTotalY, are left as they are.
         */
        private void obtenerSharedPreferences(){
            ve.String_NombreProyecto = tinyDB.getString("NombreProyecto");
            ve.productos = tinyDB.getListString("Productos");
            ve.cantidad = tinyDB.getListString("Cantidad");
            ve.precio = tinyDB.getListString("Precio");
            ve.descripcion = tinyDB.getListString("Descripcion");
            ve.total = tinyDB.getListString("Total");
        }

    //Todo Lo del PDF
    private void creaArchivoPDF(){
        // The header order must match the column order produced by getFilas.
        String [] encabezado = {"Producto","Descripción","Precio Unitario","Cantidad","Total"};
        // The footer uses the label texts, so the PDF shows the same totals as the summary, even
        // while those labels are hidden.
        String PieDePagina = "\n \nINGRESOS: $ " + tvTotalX.getText().toString();
        String PieDePagina2 = "COSTOS: $ " + tvCostos.getText().toString();
        String PieDePagina3 = "GANANCIAS: $ " + tvTotalGanancia.getText().toString() + "\n \n \n Lleva tus Registros Económicos de forma rápida y sencilla \n www.registros.example ";

        // The same fecha string names the file in openDocument and again in enviarEmail, so it is
        // computed once and passed to both. With minute precision, two exports in the same minute
        // get the same name.
        String fecha = new SimpleDateFormat("dd-MM-yyyy hh:mm a", Locale.getDefault()).format(new Date());

        TemplatePDF templatePDF = new TemplatePDF(getApplicationContext());
        // When the document cannot be opened, no PDF is written and no email is offered.
        if (!templatePDF.openDocument(fecha)) {
            return;
        }
        templatePDF.addMetaData("EconomiaLED","Reporte","Autor Ejemplo");
        templatePDF.addTitles(ve.String_NombreProyecto,"Reporte de Economía",fecha);
        templatePDF.addParagraph("Hola Mundo!");
        templatePDF.addParagraph("Lorem ipsum dolor sit amet, consectetur adipiscing elit. Integer in tristique enim. Praesent a faucibus dolor. Aliquam erat volutpat. Nullam ultricies elit sed dui tincidunt, at faucibus elit mollis.");
        // One table row per product, from getFilas, under the five headers above.
        templatePDF.createTable(encabezado,getFilas());
        templatePDF.addParagraph(PieDePagina);
        templatePDF.addParagraph(PieDePagina2);
        templatePDF.addParagraph(PieDePagina3);
        // The document is closed before the email intent is built, so the attachment is a finished
        // file.
        templatePDF.closeDocument();

        enviarEmail(fecha);
    }

    /**
     * Builds one row per product from the parallel lists. For example, productos ["Pan"],
     * descripcion [""], precio ["10"], cantidad ["2"], total ["20"] give the single row {"Pan",
     * "", "10", "2", "20"}. With no products the result is empty and the table has only headers.
     */
    private ArrayList<String[]> getFilas(){
        ArrayList<String[]> rows = new ArrayList<>();
        for(int i = 0; i < ve.productos.size(); i++){

            rows.add(new String[]{ve.productos.get(i), ve.descripcion.get(i), ve.precio.get(i), ve.cantidad.get(i), ve.total.get(i)});
        }
        return rows;
    }

    /**
     * On API 23 and later, both storage permissions must be granted at runtime. If either is
     * missing, both are requested with code 1, false is returned, and the PDF is created later
     * from onRequestPermissionsResult. Below API 23 the PDF is created at once. True means
     * creaArchivoPDF ran during this call.
     */
    public boolean permisoAlmacenamiento(){
        boolean retorno = false;

        // Runtime permissions exist from API 23 (M); below it, permissions granted at install are
        // enough.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){

            if(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
                retorno = true;
                creaArchivoPDF();
            }
            else{
                Toast.makeText(this,"Se requieren permisos para enviar el archivo PDF",Toast.LENGTH_LONG).show();
                // Both storage permissions are requested together; the answer arrives in
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},1);
            }

        }else{
            retorno = true;
            creaArchivoPDF();
        }


        return retorno;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        if(grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            creaArchivoPDF();
        }
    }

    /**
     * Rebuilds the report's path from fecha under the external storage root, so it points at the
     * PDF only when TemplatePDF wrote it under that same name.
     */
    public void enviarEmail(String fecha){
        File archivoAdjunto = new File(Environment.getExternalStorageDirectory().toString(),"EconomiaLED/Reporte-Economia-"+fecha+".pdf");

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_EMAIL,new String[]{"tuemail@mail.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT,"Reporte Económico");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(archivoAdjunto));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(Intent.EXTRA_TEXT,"Se adjunta su reporte económico. Saludos. \n \n \n \nSi quiere un registro mas completo le recomendamos \n \"Mi Economia Plus\" \n \n www.registros.example");

        // createChooser lets the user pick an app for the ACTION_SEND intent. When no activity can
        // take it, ActivityNotFoundException is caught and a toast is shown instead.
        try{
            startActivity(Intent.createChooser(intent,"Enviar email."));
            Log.i("EMAIL","Enviando email...");
        }catch (ActivityNotFoundException exception){
            Toast.makeText(Nuevo.this,"NO existe ningún cliente de email instalado.",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Switches from the summary to the cost panel. The View parameter gives it the signature of an
     * onClick handler, and it is not used.
     */
    public void Agregar_Costo(View view) {
        //Esconder Elementos de Ganancia
        tvGananciaTitulo.setVisibility(View.GONE);
        btnCostos.setVisibility(View.GONE);
        tvProductosTitulo.setVisibility(View.GONE);
        tvCostosTitulo.setVisibility(View.GONE);
        btnEnviar.setVisibility(View.GONE);
        lv1.setVisibility(View.GONE);
        btnAgregarNuevo.setVisibility(View.GONE);
        tvTotalX.setVisibility(View.GONE);
        tvSigno.setVisibility(View.GONE);
        tvNombreTotal.setVisibility(View.GONE);
        btnLimpiar.setVisibility(View.GONE);
        tvSignoGanancia.setVisibility(View.GONE);
        tvTotalGanancia.setVisibility(View.GONE);
        tvTotalProductos.setVisibility(View.GONE);
        tvSignoCostos.setVisibility(View.GONE);
        tvCostos.setVisibility(View.GONE);
        //Esconder Elementos de Producto y Total Inicial
        btn11.setVisibility(View.GONE);
        etPrecio.setVisibility(View.GONE);
        etDescripcion.setVisibility(View.GONE);
        etProducto.setVisibility(View.GONE);
        btnListo.setVisibility(View.GONE);
        tvAgregar.setVisibility(View.GONE);
        tvCamposObligatorios.setVisibility(View.GONE);
        tvCantidadProductosPrevio.setVisibility(View.GONE);
        btnAgregarOtro.setVisibility(View.GONE);

        Linear3.setVisibility(View.GONE);
        LinearDentro.setVisibility(View.GONE);

        // Only the cost panel stays visible; Agregar_Val_Costo or Boton_Atras leaves it.
        tvAgregarCostes.setVisibility(View.VISIBLE);
        Atras.setVisibility(View.VISIBLE);
        String_tvCostes.setVisibility(View.VISIBLE);
        btnAgregarCoste.setVisibility(View.VISIBLE);
        etCostos.setVisibility(View.VISIBLE);
    }

    /**
     * Sets the project cost from etCostos, returns to the summary and recomputes profit as income
     * minus cost.
     */
    public void Agregar_Val_Costo(View view) {

        // Shows the ad that is already loaded, without requesting a new one first.
        mInterstitialAd.show();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etCostos.getWindowToken(), 0);

        // The labels are refreshed from storage before the new cost is applied, with the same "0"
        // rule as in onCreate.
        if (!tinyDB.getString("CantidadProductosTotal").equals("0")) {
            tvTotalProductos.setText(tinyDB.getString("CantidadProductosTotal")); }

        // Any stored cost shown here is replaced further down by ve.Double_Costos.
        if (!tinyDB.getString("Costo").equals("0")) {
            tvCostos.setText(tinyDB.getString("Costo")); }
        if(!etCostos.getText().toString().equals("")){
            // Empty text, or text such as "." that is not a number, leaves ve.Double_Costos at its
            // previous value, which is then shown at the end of this method.
            try {
                ve.Double_Costos = Double.parseDouble(etCostos.getText().toString());
            } catch (NumberFormatException e) {
                // Not a number: the cost stays as it was.
            }
        }

        // The stored profit shown here is replaced at 669 by the newly computed one.
        if (!tinyDB.getString("TotalGanancia").equals("0")) { tvTotalGanancia.setText(tinyDB.getString("TotalGanancia")); }

        if (!tinyDB.getString("IngresoTotal").equals("0")) {tvTotalX.setText(tinyDB.getString("IngresoTotal"));
        }

        btn11.setVisibility(View.GONE);
        etPrecio.setVisibility(View.GONE);
        etDescripcion.setVisibility(View.GONE);
        etProducto.setVisibility(View.GONE);
        btnListo.setVisibility(View.GONE);
        tvAgregar.setVisibility(View.GONE);
        tvCamposObligatorios.setVisibility(View.GONE);
        String_tvCostes.setVisibility(View.GONE);
        btnAgregarCoste.setVisibility(View.GONE);
        etCostos.setVisibility(View.GONE);
        tvAgregarCostes.setVisibility(View.GONE);
        Atras.setVisibility(View.GONE);

        Linear3.setVisibility(View.VISIBLE);
        LinearDentro.setVisibility(View.VISIBLE);
        tvTotalProductos.setVisibility(View.VISIBLE);
        tvSignoCostos.setVisibility(View.VISIBLE);
        tvCostos.setVisibility(View.VISIBLE);
        lv1.setVisibility(View.VISIBLE);
        btnAgregarNuevo.setVisibility(View.VISIBLE);
        tvTotalX.setVisibility(View.VISIBLE);
        tvSigno.setVisibility(View.VISIBLE);
        tvNombreTotal.setVisibility(View.VISIBLE);
        btnEnviar.setVisibility(View.VISIBLE);
        btnCostos.setVisibility(View.VISIBLE);
        btnLimpiar.setVisibility(View.VISIBLE);

        tvProductosTitulo.setVisibility(View.VISIBLE);
        tvCostosTitulo.setVisibility(View.VISIBLE);
        tvGananciaTitulo.setVisibility(View.VISIBLE);
        tvSignoGanancia.setVisibility(View.VISIBLE);
        tvTotalGanancia.setVisibility(View.VISIBLE);
        // tvCostos must be set before the next lines parse it, so the profit uses the cost just
        // entered.
        tvCostos.setText(String.valueOf(ve.Double_Costos));

        // "#.00" always prints two decimals but no leading zero: 0.5 gives ".50". The decimal
        // separator follows the default locale.
        DecimalFormat format = new DecimalFormat("#.00");

        //Obtengo el Total Y Le resto los costos.
        valTotalGanancia = (Double.parseDouble(tvTotalX.getText().toString()) - Double.parseDouble(tvCostos.getText().toString()));
        tvTotalGanancia.setText(format.format(valTotalGanancia));
        // Stored so that onCreate and btnListo show this profit on later visits.
        tinyDB.putString("TotalGanancia", tvTotalGanancia.getText().toString());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The profit label is saved whenever the activity is destroyed, including by the restarts
        // in SoloLimpiarDatos and SeguroEliminarTodo.
        tinyDB.putString("TotalGanancia", tvTotalGanancia.getText().toString());
    }

    /**
     * Switches from the summary to the clear panel, which offers btnBorrar and btnEliminarTodo;
     * Boton_Atras goes back.
     */
    public void Limpiar_Borrar(View view) {
        mInterstitialAd.show();

        tvGananciaTitulo.setVisibility(View.GONE);
        btnCostos.setVisibility(View.GONE);
        tvProductosTitulo.setVisibility(View.GONE);
        tvCostosTitulo.setVisibility(View.GONE);
        btnEnviar.setVisibility(View.GONE);
        lv1.setVisibility(View.GONE);
        btnAgregarNuevo.setVisibility(View.GONE);
        tvTotalX.setVisibility(View.GONE);
        tvSigno.setVisibility(View.GONE);
        tvNombreTotal.setVisibility(View.GONE);
        btnLimpiar.setVisibility(View.GONE);
        tvSignoGanancia.setVisibility(View.GONE);
        tvTotalGanancia.setVisibility(View.GONE);
        tvTotalProductos.setVisibility(View.GONE);
        tvSignoCostos.setVisibility(View.GONE);
        tvCostos.setVisibility(View.GONE);

        //Seteo la Visibilidad de todos los elementos
        btn11.setVisibility(View.GONE);
        etPrecio.setVisibility(View.GONE);
        etDescripcion.setVisibility(View.GONE);
        etProducto.setVisibility(View.GONE);
        btnListo.setVisibility(View.GONE);
        tvAgregar.setVisibility(View.GONE);
        tvCamposObligatorios.setVisibility(View.GONE);
        tvCantidadProductosPrevio.setVisibility(View.GONE);
        btnAgregarOtro.setVisibility(View.GONE);

        Linear3.setVisibility(View.GONE);
        LinearDentro.setVisibility(View.GONE);

        Atras.setVisibility(View.VISIBLE);
        String_tvBorrar.setVisibility(View.VISIBLE);
        btnBorrar.setVisibility(View.VISIBLE);
        btnEliminarTodo.setVisibility(View.VISIBLE);

    }

    /**
     * Shows the confirmation step, btnSi and tvSeguro, before everything is deleted.
     */
    public void Limpiar_Eliminar_Si(View view) {
        btnSi.setVisibility(View.VISIBLE);
        tvSeguro.setVisibility(View.VISIBLE);
    }

    /**
     * tinyDB.clear() removes every stored key, including the project name and all lists. The new
     * instance then finds no name and opens on the entry form, and this one is finished.
     */
    public void SeguroEliminarTodo(View view) {
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.show();
        tinyDB.clear();
        Toast.makeText(Nuevo.this, "Datos eliminados correctamente", Toast.LENGTH_SHORT).show();
        startActivity(new Intent(Nuevo.this, Nuevo.class));
        finish();
    }

    /**
     * Resets the totals and each product's quantity and total to zero while keeping the project
     * name, the products, prices and descriptions, then restarts the activity.
     */
    public void SoloLimpiarDatos(View view) {
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.show();

        // A stored "0" makes the restarted instance keep its layout texts for these labels, by the
        // "0" rule in onCreate.
        tinyDB.putString("CantidadProductosTotal", "0");
        tinyDB.putString("Costo", "0");
        tinyDB.putString("TotalGanancia", "0");
        tinyDB.putString("IngresoTotal", "0");

        // Only cantidad and total are reset per product. The lists are written on every pass, and
        // the last pass leaves every entry at "0" in storage; with no products nothing is written.
        for (int i = 0; i < ve.productos.size(); i++) {
            ve.total.set(i, "0");
            ve.cantidad.set(i, "0");

            tinyDB.putListString("Cantidad", ve.cantidad);
            tinyDB.putListString("Total", ve.total);
        }
        // These resets apply to this instance's fields; cantidadsuma is not reset.
        ve.Double_Costos = 0.0;
        valIngresoTOTAL = 0.0;
        valTotalGanancia = 0.0;
        ve.valTotalY = 0;
        valTotal = 0.0;
        CantidadProductosTotal = 0;

        // A new instance is started on top, and this one is finished. The view changes below
        // apply to this older instance while it closes.
        startActivity(new Intent(Nuevo.this, Nuevo.class));
        finish();

        Adapter adapter = new Adapter(Nuevo.this, R.layout.activity_adapter, ve.productos, ve.cantidad, ve.precio, ve.descripcion, ve.total);
        lv1.setAdapter(adapter);

        lv1.setVisibility(View.VISIBLE);
        btnAgregarNuevo.setVisibility(View.VISIBLE);
        tvTotalX.setVisibility(View.VISIBLE);
        tvSigno.setVisibility(View.VISIBLE);
        tvNombreTotal.setVisibility(View.VISIBLE);
        btnEnviar.setVisibility(View.VISIBLE);
        btnCostos.setVisibility(View.VISIBLE);
        btnLimpiar.setVisibility(View.VISIBLE);
        tvProductosTitulo.setVisibility(View.VISIBLE);
        tvCostosTitulo.setVisibility(View.VISIBLE);
        tvGananciaTitulo.setVisibility(View.VISIBLE);
        tvSignoGanancia.setVisibility(View.VISIBLE);
        tvTotalGanancia.setVisibility(View.VISIBLE);
        tvTotalProductos.setVisibility(View.VISIBLE);
        tvSignoCostos.setVisibility(View.VISIBLE);
        tvCostos.setVisibility(View.VISIBLE);

        String_tvBorrar.setVisibility(View.GONE);
        btnBorrar.setVisibility(View.GONE);
        btnEliminarTodo.setVisibility(View.GONE);
    }

    /**
     * Leaves the cost panel or the clear panel, including the confirmation, and shows the summary
     * again without changing any value.
     */
    public void Boton_Atras(View view) {
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.show();
        Atras.setVisibility(View.GONE);
        String_tvBorrar.setVisibility(View.GONE);
        btnBorrar.setVisibility(View.GONE);
        btnEliminarTodo.setVisibility(View.GONE);
        btnSi.setVisibility(View.GONE);
        tvSeguro.setVisibility(View.GONE);
        String_tvCostes.setVisibility(View.GONE);
        btnAgregarCoste.setVisibility(View.GONE);
        etCostos.setVisibility(View.GONE);
        tvAgregarCostes.setVisibility(View.GONE);

        Linear3.setVisibility(View.VISIBLE);
        LinearDentro.setVisibility(View.VISIBLE);
        lv1.setVisibility(View.VISIBLE);
        btnAgregarNuevo.setVisibility(View.VISIBLE);
        tvTotalX.setVisibility(View.VISIBLE);
        tvSigno.setVisibility(View.VISIBLE);
        tvNombreTotal.setVisibility(View.VISIBLE);
        btnEnviar.setVisibility(View.VISIBLE);
        btnCostos.setVisibility(View.VISIBLE);
        btnLimpiar.setVisibility(View.VISIBLE);
        tvProductosTitulo.setVisibility(View.VISIBLE);
        tvCostosTitulo.setVisibility(View.VISIBLE);
        tvGananciaTitulo.setVisibility(View.VISIBLE);
        tvSignoGanancia.setVisibility(View.VISIBLE);
        tvTotalGanancia.setVisibility(View.VISIBLE);
        tvTotalProductos.setVisibility(View.VISIBLE);
        tvSignoCostos.setVisibility(View.VISIBLE);
        tvCostos.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // lv1 is visible only on the summary: back there ends the whole process through
        // System.exit(0), and any other back finishes the activity and starts a new one.
        if (lv1.getVisibility() == View.VISIBLE){
            System.exit(0);
        }else {
            super.onBackPressed();
            // The new instance opens on the summary when a project name is stored, and on the
            // entry form otherwise.
            startActivity(new Intent(Nuevo.this, Nuevo.class));
        }
    }
}

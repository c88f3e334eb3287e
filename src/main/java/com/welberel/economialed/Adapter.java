/*
 * Shows one list row per product, built from parallel string lists (name, quantity, unit price,
 * description, row total) read at the same index. Each row has buttons that change its quantity by
 * one or ten. A click recomputes the row total, moves the running income and unit count by the
 * change, recomputes profit from income, and pushes all three to Nuevo's static summary views.
 * Running totals are loaded from TinyDB in the constructor and written back each time getView
 * builds a row.
 */
package com.welberel.economialed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class Adapter extends BaseAdapter {

    private Context context;
    private int layout;
    /**
     * getCount and getItem use this list alone, so each of the other lists must be at least as
     * long or getView throws at that position.
     */
    private ArrayList<String> productos;
    private TinyDB tinyDB;
    ArrayList<String> cantidad;
    ArrayList<String> precio;
    ArrayList<String>descripcion;
    ArrayList<String>total;
    public static Integer valCostos=0;
    /**
     * Static, so it is shared by every adapter instance; each click re-reads it from the row's
     * quantity label before using it.
     */
    public static Integer valCantidad=0;
    /**
     * Total of the row clicked last, kept as a Double so it can be written back with
     * Double.toString.
     */
    public Double valTotal=0.00;
    variables ve=new variables();
    /**
     * Sum of unit price times units added, less units removed, over all clicks; starts from the
     * stored "IngresoTotal".
     */
    public double valIngresoTOTAL=0.00;
    public double valTotalGanancia=0.00;
    /**
     * Units across all rows, moved by the same plus or minus one or ten as the clicked row.
     */
    public Integer CantidadProductosTotal=0;

    public Adapter(Context context, int layout, ArrayList<String> productos, ArrayList<String> cantidad, ArrayList<String> precio, ArrayList<String> descripcion, ArrayList<String> total) {
        this.context = context;
        this.layout = layout;
        this.productos = productos;
        this.cantidad = cantidad;
        this.precio = precio;
        this.descripcion = descripcion;
        this.total = total;
        // Every stored value read below must be empty or numeric text, or the parse throws inside
        // the constructor.
        tinyDB = new TinyDB(context);


        // An empty string means nothing was stored yet, so the value starts at zero.
        if(!tinyDB.getString("CantidadProductosTotal").equals("")) {
            CantidadProductosTotal = Integer.valueOf(tinyDB.getString("CantidadProductosTotal"));
        }else{
            CantidadProductosTotal = 0;
        }
        if(!tinyDB.getString("Costo").equals("")) {
            ve.Double_Costos = Double.parseDouble((tinyDB.getString("Costo")));
        }else{
            ve.Double_Costos = 0.00;
        }
        // Nuevo stores TotalGanancia as the summary's text, which has a decimal comma where the
        // locale uses one ("38,00"); parseDouble needs the point.
        if(!tinyDB.getString("TotalGanancia").equals("")) {
            valTotalGanancia =Double.parseDouble(tinyDB.getString("TotalGanancia").replace(',', '.'));
        }else{
            valTotalGanancia = 0.00;
        }
        if(!tinyDB.getString("IngresoTotal").equals("")){
            // No comma handling here: this key is only written below, through
            // String.valueOf(double), which always uses a point.
            valIngresoTOTAL=Double.parseDouble(tinyDB.getString("IngresoTotal"));
        }else{
            valIngresoTOTAL=0.00;
        }

    }
    @Override
    public int getCount() {
        return this.productos.size();
    }//con esto indicamos cuantos elementos tiene que imprimir en este caso productos.size es cuantos items haya

    @Override
    public Object getItem(int position) {
        return this.productos.get(position);
    }//obtenemos el titulo o items

    @Override
    public long getItemId(int position) {
        return position;
    }//devuelve el inputID  es decir el indice osea la posicion

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = LayoutInflater.from(this.context).inflate(R.layout.activity_adapter,null); //ESTA SI SE HACE SIEMPRE YA QUE NO SE SI SE REUTILIZA UN CONVERTVIEW
        //   inflate --> mostrar lo que hay dentro del item
        String producto = this.productos.get(position);
        // All five lists are read at the same position, so they must stay aligned entry by entry.
        String cantidadc= this.cantidad.get(position);
        String preciop= this.precio.get(position);
        String descripcion= this.descripcion.get(position);
        String total= this.total.get(position);
        TextView labelTitulo = v.findViewById(R.id.tvTitulo); //jalamos el label

        final ConstraintLayout cl = v.findViewById(R.id.cl1);
        cl.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            }
        });

        final TextView labelCantidad=v.findViewById(R.id.tvCantidad);
        final TextView labelPrecio=v.findViewById(R.id.tvPrecio);
        final TextView tvTotal=v.findViewById(R.id.tvTotalX);
        final TextView tvGanancia=v.findViewById(R.id.tvTotalGanancia);
        TextView labelDescripcion=v.findViewById(R.id.tv5);
final Button btnSum =v.findViewById(R.id.btn2);
final Button btnRest =v.findViewById(R.id.btn11);
final Button btnMasdiez =v.findViewById(R.id.btnMasdiez);
final Button btnMenosdiez =v.findViewById(R.id.btnMenosdiez);


           // Adds ten units; for example, quantity 3 at price 2.50 becomes 13, the row total
           // 32.50, and income grows by 25.00.
           btnMasdiez.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DecimalFormat formato = new DecimalFormat("#.00");

                // The quantity label must hold an integer string and the price label a decimal
                // with a point, or the parse throws.
                valCantidad= Integer.valueOf((String) labelCantidad.getText());
                valCantidad=valCantidad+10;
                labelCantidad.setText(valCantidad.toString());
                double precioUnitario = Double.parseDouble(labelPrecio.getText().toString());


                // The row total is worked out from the full quantity, not moved by the change, so
                // it cannot drift from quantity times price.
                valTotal=(valCantidad)*precioUnitario;
                tvTotal.setText(formato.format(valTotal));


               // Income moves only by the units just added, so the other rows' contributions stay
               // in it.
               valIngresoTOTAL += (precioUnitario*10);
                Nuevo.tvTotalX.setText(formato.format(valIngresoTOTAL));

                CantidadProductosTotal += 10;
                Nuevo.tvTotalProductos.setText(String.valueOf(CantidadProductosTotal));

                // Profit is recomputed from the full income rather than adjusted, so it always
                // equals income minus ve.Double_Costos.
                valTotalGanancia=(valIngresoTOTAL)- ve.Double_Costos;
                Nuevo.tvTotalGanancia.setText(formato.format(valTotalGanancia));

                // Writing back keeps the change when the row is rebuilt; the total is stored
                // unformatted, so 32.50 is saved as "32.5".
                cantidad.set(position, valCantidad.toString());
                Adapter.this.total.set(position,valTotal.toString());

            }
        });




        // Same steps as the ten-unit button, with one unit: quantity 3 at 2.50 becomes 4, the
        // total 10.00, and income grows by 2.50.
        btnSum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DecimalFormat formato = new DecimalFormat("#.00");

                 valCantidad= Integer.valueOf((String) labelCantidad.getText());

                valCantidad=valCantidad+1;
                labelCantidad.setText(valCantidad.toString());
                double precioUnitario = Double.parseDouble(labelPrecio.getText().toString());


                valTotal=(valCantidad)*precioUnitario;
                tvTotal.setText(formato.format(valTotal));


              valIngresoTOTAL += precioUnitario;
                Nuevo.tvTotalX.setText(formato.format(valIngresoTOTAL));

                CantidadProductosTotal += 1;

                Nuevo.tvTotalProductos.setText(String.valueOf(CantidadProductosTotal));

                valTotalGanancia=(valIngresoTOTAL)-ve.Double_Costos;
                Nuevo.tvTotalGanancia.setText(formato.format(valTotalGanancia));


                cantidad.set(position, valCantidad.toString());
                Adapter.this.total.set(position,valTotal.toString());

            }
        });
        btnMenosdiez.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DecimalFormat formato = new DecimalFormat("#.00");
                valCantidad= Integer.valueOf((String) labelCantidad.getText());
                // Only runs at ten units or more, so the quantity never drops below zero; at nine
                // or fewer the click changes nothing.
                if (valCantidad > 9) {
                    valCantidad = valCantidad - 10;
                    labelCantidad.setText(valCantidad.toString());
                    double precioUnitario = Double.parseDouble(labelPrecio.getText().toString());

                    valTotal = (valCantidad) * precioUnitario;
                    tvTotal.setText(formato.format(valTotal));
                    valIngresoTOTAL -= (precioUnitario * 10);
                    Nuevo.tvTotalX.setText(formato.format(valIngresoTOTAL));

                    CantidadProductosTotal -= 10;
                    Nuevo.tvTotalProductos.setText(String.valueOf(CantidadProductosTotal));

                    valTotalGanancia=(valIngresoTOTAL)-ve.Double_Costos;
                    Nuevo.tvTotalGanancia.setText(formato.format(valTotalGanancia));


                    cantidad.set(position, valCantidad.toString());
                    Adapter.this.total.set(position, valTotal.toString());
                }


            }
        });

        btnRest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 DecimalFormat formato = new DecimalFormat("#.00");
                valCantidad= Integer.valueOf((String) labelCantidad.getText());
                // Records the quantity as read, before the check, so a click at zero still stores
                // zero.
                ve.valTotalY =valCantidad;
                // At zero the click does nothing, so income and the unit count are not reduced for
                // units that were never added.
                if (valCantidad > 0) {
                    valCantidad = valCantidad - 1;
                    labelCantidad.setText(valCantidad.toString());
                    double precioUnitario = Double.parseDouble(labelPrecio.getText().toString());
                    valTotal=(valCantidad)*precioUnitario;
                    tvTotal.setText(formato.format(valTotal));


                    valIngresoTOTAL -= (precioUnitario);
                    Nuevo.tvTotalX.setText(formato.format(valIngresoTOTAL));

                    CantidadProductosTotal -= 1;
                    Nuevo.tvTotalProductos.setText(String.valueOf(CantidadProductosTotal));

                    valTotalGanancia=(valIngresoTOTAL)-ve.Double_Costos;
                    Nuevo.tvTotalGanancia.setText(formato.format(valTotalGanancia));



                    cantidad.set(position, valCantidad.toString());
                    Adapter.this.total.set(position, valTotal.toString());
                }


            }
        });






        // The listeners read these labels at click time, so they work from the values set here.
        labelTitulo.setText(producto);//en el label seteo el valor del producto en la posicion correspondiente
        labelCantidad.setText(cantidadc);

        labelPrecio.setText(preciop);
        labelDescripcion.setText(descripcion);
tvTotal.setText(total);

        // Clicks store nothing themselves; the lists held by variables and the totals reach
        // storage the next time a row is built.
        tinyDB.putListString("Productos", variables.productos);
        tinyDB.putListString("Cantidad", variables.cantidad);
        tinyDB.putListString("Precio", variables.precio);
        tinyDB.putListString("Descripcion", variables.descripcion);
        tinyDB.putListString("Total", variables.total);

        tinyDB.putString("CantidadProductosTotal",String.valueOf(CantidadProductosTotal));

        tinyDB.putString("Costo",String.valueOf(ve.Double_Costos));
        // Worked out again from the shared cost, so that a cost entered since the last click does
        // not leave a stale profit stored.
        valTotalGanancia=(valIngresoTOTAL)-ve.Double_Costos;
        // String.valueOf writes a point decimal, which the constructor's comma replace leaves
        // unchanged.
        tinyDB.putString("TotalGanancia",String.valueOf(valTotalGanancia));
        tinyDB.putString("IngresoTotal",String.valueOf(valIngresoTOTAL));


        return v;
    }
}

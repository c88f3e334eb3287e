package com.welberel.economialed;

import java.util.ArrayList;

/**
 * Values shared by Nuevo and Adapter. The fields are static, so the instance each of them holds
 * sees the same values, and Adapter can also read them through the class.
 */
public class variables {
    public static ArrayList<String> productos = new ArrayList<>();
    public static ArrayList<String> cantidad = new ArrayList<>();
    public static ArrayList<String> precio = new ArrayList<>();
    public static ArrayList<String> descripcion = new ArrayList<>();
    public static ArrayList<String> total = new ArrayList<>();
    public static ArrayList<Integer> cantidadsuma = new ArrayList<>();
    public static String String_NombreProyecto = "";
    public static double Double_Costos;
    public static Integer valTotalY = 0;
}

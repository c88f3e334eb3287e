/*
 * Builds a PDF report with iText. openDocument creates the file and opens an A4 document, the add
 * and createTable methods append content in call order, and closeDocument ends the file.
 * openDocument must return true before any other method runs, because all of them use the document
 * it creates. Content methods log their errors and carry on, so a failed section is left out of
 * the report.
 */
package com.welberel.economialed;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class TemplatePDF {

    private Context context;
    private File pdfFile;
    private Document document;
    private PdfWriter pdfWriter;
    private Paragraph paragraph;
    private Font fTitle= new Font(Font.FontFamily.TIMES_ROMAN,18,Font.BOLD, BaseColor.DARK_GRAY);
    private Font fSubTitle= new Font(Font.FontFamily.TIMES_ROMAN,14,Font.BOLD, BaseColor.ORANGE);
    private Font fText= new Font(Font.FontFamily.TIMES_ROMAN,12,Font.NORMAL, BaseColor.DARK_GRAY);
    private Font fHighText= new Font(Font.FontFamily.TIMES_ROMAN,14,Font.BOLD, BaseColor.LIGHT_GRAY);

    public TemplatePDF(Context context) {
        this.context = context;
    }

    /**
     * Returns false, after a toast, when the file could not be opened; the caller must then stop.
     */
    public boolean openDocument(String nombre) {
        createFile(nombre);
        try {
            document = new Document(PageSize.A4);
            // The writer sends the document's output to the stream, so the report is complete only
            // after closeDocument.
            pdfWriter =  PdfWriter.getInstance(document, new FileOutputStream(pdfFile));
            document.open();
            Toast.makeText(context, "Reporte creado exitosamente", Toast.LENGTH_SHORT).show();
            return true;
        }
        catch (Exception e) {
            Log.e("openDocument", e.toString());
            Toast.makeText(context, "No se pudo crear el reporte", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * The folder sits under the external storage root. Reusing a nombre overwrites the earlier
     * report, because FileOutputStream truncates.
     */
    private void createFile(String nombre) {
        // If the folder cannot be made, the stream opened afterwards throws, and openDocument
        // returns false.
        File folder= new File(Environment.getExternalStorageDirectory().toString(),"EconomiaLED");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // A nombre of "Enero" gives Reporte-Economia-Enero.pdf.
        pdfFile= new File(folder,"Reporte-" + "Economia-"+nombre+".pdf");

    }

    public void closeDocument(){
        document.close();
    }

    public void addMetaData(String titulo, String asunto, String autor) {
        document.addTitle(titulo);
        document.addSubject(asunto);
        document.addAuthor(autor);
    }

    /**
     * The three lines are centered inside one paragraph, followed by 30 points of space.
     */
    public void addTitles(String titulo, String subtitulo, String fecha) {
        try {
            // addChildP adds to whichever paragraph this field holds, so it must be set first.
            paragraph= new Paragraph();
            addChildP(new Paragraph(titulo,fTitle));
            addChildP(new Paragraph(subtitulo, fSubTitle));
            addChildP(new Paragraph("Fecha: " + fecha, fHighText));
            paragraph.setSpacingAfter(30);
            document.add(paragraph);
        } catch (DocumentException e) {
            Log.e("addTitles", e.toString());
        }
    }

    private void addChildP(Paragraph childP) {
        childP.setAlignment(Element.ALIGN_CENTER);
        paragraph.add(childP);
    }

    public void addParagraph(String texto){
        try {
         // Each text paragraph gets 3 points of space above and below.
         paragraph= new Paragraph(texto,fText);
            paragraph.setSpacingAfter(3);
            paragraph.setSpacingBefore(3);
         document.add(paragraph);
        }
        catch (Exception e){
            Log.e("addParagraph", e.toString());
        }
    }

    /**
     * The column count comes from header.length. Each row needs at least that many entries, or the
     * index throws, the catch logs it and the whole table is dropped. Extra entries are ignored,
     * and an empty filas list gives only the header row.
     */
    public void createTable(String[] header, ArrayList<String[]> filas){
        try {
            paragraph=new Paragraph();
            paragraph.setFont(fText);
            // For example, a header of three names with two rows gives three header cells, then
            // six body cells filled left to right.
            PdfPTable pdfPTable= new PdfPTable(header.length);
            pdfPTable.setWidthPercentage(100);
            pdfPTable.setSpacingBefore(20);

            PdfPCell pdfPCell;
            int indexC = 0;
            while (indexC < header.length) {
                pdfPCell= new PdfPCell(new Phrase(header[indexC++], fSubTitle));
                pdfPCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                pdfPCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                pdfPCell.setBackgroundColor(BaseColor.LIGHT_GRAY);
                pdfPTable.addCell(pdfPCell);
            }

            for (int indexFila= 0;indexFila<filas.size();indexFila++){
                String[] row= filas.get(indexFila);
                for (indexC=0;indexC<header.length;indexC++){
                    // Body cells have a fixed 30-point height, so longer text does not make its
                    // row taller.
                    pdfPCell= new PdfPCell(new Phrase(row[indexC]));
                    pdfPCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    pdfPCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                    pdfPCell.setFixedHeight(30);
                    pdfPTable.addCell(pdfPCell);
                }
            }
            // The table sits in its own paragraph, 20 points below the content before it.
            paragraph.add(pdfPTable);
            document.add(paragraph);

        } catch (Exception e) {
            Log.e("createTable", e.toString());
        }
    }

}

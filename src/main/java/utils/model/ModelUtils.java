package utils.model;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListModel;

import utils.log.Tracer;
import utils.text.WordDictionary;

/**
 * Utilities for mostly populating UI model
 */
public class ModelUtils
{
   /**
    * Add names to the names list from the string array;
    * existing elements will be overwritten.
    * This assumes a non-sorted list (default).
    *
    * @param strings the array of strings to add
    * @param model the model
    */
   public static void fromStringArray(String[] strings, DefaultListModel model)
   {
      if (model.getSize()>0)
         model.clear();
      if (strings!=null) {
         for (int i = 0; i < strings.length; i++) {
            if (strings[i].length()>0)
               model.addElement(strings[i]);
         }
      }
   }

   /**
    * Add names to the names list from the string array;
    * existing elements will be overwritten.
    * This assumes a non-sorted list (default).
    *
    * @param strings the array of strings to add
    * @param model the model
    */
   public static void fromStringArray(String[] strings, DefaultComboBoxModel model)
   {
      if (model.getSize()>0)
         model.removeAllElements();
      if (strings!=null) {
         for (int i = 0; i < strings.length; i++) {
            if (strings[i].length()>0)
               model.addElement(strings[i]);
         }
      }
   }

   /**
    * Add elements to the list model,
    */
   public static void fromVector(Vector strings, DefaultListModel model)
   {
      if (model.getSize()>0)
         model.clear();
      if (strings!=null) {
         for (int i=0;i<strings.size();i++) {
            model.addElement(strings.elementAt(i));
         }
      }
   }

   /**
    * Add elements to the combo box model,
    */
   public static void fromVector(Vector strings, DefaultComboBoxModel model)
   {
      fromVector(strings,model,false);
   }

   /**
    * Add elements to the combo box model, optionally preceded by a "None" entry
    */
   public static void fromVector(Vector strings, DefaultComboBoxModel model, boolean includeNone)
   {
      if (model.getSize()>0)
         model.removeAllElements();
      if (includeNone)
         model.addElement(WordDictionary.getString("None"));
      if (strings!=null) {
         for (int i=0;i<strings.size();i++) {
            model.addElement(strings.elementAt(i));
         }
      }
   }

   /**
    * Add string representation of elements to a list model
    */
   public static void fromStringVector(Vector strings, DefaultListModel model)
   {
      if (model.getSize()>0) model.clear();
      if (strings!=null) {
         for (int i = 0; i < strings.size(); i++) {
            String str=(String)strings.elementAt(i);
            if (str.length()>0)
               model.addElement(str);
         }
      }
   }

   /**
    * Add string representation of elements to a combo box model
    */
   public static void fromStringVector(Vector strings, DefaultComboBoxModel model, boolean includeNone)
   {
      if (model.getSize()>0) model.removeAllElements();
      if (includeNone) model.addElement(WordDictionary.getString("None"));
      if (strings!=null) {
         for (int i = 0; i < strings.size(); i++) {
            String str=(String)strings.elementAt(i);
            if (str.length()>0)
               model.addElement(str);
         }
      }
   }

   /**
    * Add names to the names list from the string array;
    * existing elements will be overwritten.
    * This assumes a non-sorted list (default).
    *
    * @param strings the array of strings to add
    * @param model   the model
    */
   public static void fromStringArray(String[] strings, DefaultComboBoxModel model,
                                      boolean includeNone)
   {
      if (model.getSize()>0)
         model.removeAllElements();
      if (includeNone)
         model.addElement(WordDictionary.getString("None"));
      if (strings != null) {
         for (int i = 0; i < strings.length; i++) {
            if (strings[i].length()>0)
               model.addElement(strings[i]);
         }
      }
   }

   /**
    * Get the list model as an array of String
    * @param model the model
    * @return array of string extracted from the model
    */
   public static String[] toStringArray(ListModel model)
   {
      String[] strings=null;
      int size=model.getSize();
      if (size>0) {
         Tracer.trace("List Model Size=" + size);
         strings = new String[size];
         for (int i = 0; i < size; i++) {
            strings[i]=(String)model.getElementAt(i);
         }
      }
      return strings;
   }

   /**
    * Create a list box scroll pane
    * @param list the data component
    * @param num_rows number of rows
    * @return scroll pane including list component
    */
   public static JScrollPane createListBox(JList list, int num_rows)
   {
      list.setVisibleRowCount(num_rows);
      JScrollPane pane=new JScrollPane(list);
      return pane;
   }

   /**
    * Create a list box scroll pane
    * @param list the data component
    * @param num_rows number of rows
    * @param width the width in pixels
    * @return scroll pane including list component
    */
   public static JScrollPane createListBox(JList list, int num_rows, int width)
   {
      list.setVisibleRowCount(num_rows);
      JScrollPane pane=new JScrollPane(list);
      // the height the pane needs for the visible rows
      pane.setPreferredSize(new Dimension(width,pane.getPreferredSize().height));
      return pane;
   }

   /**
    * Generate up to 456,976 random user names from 4 letters
    * @param num number of names to create
    * @param userNames returns the user names
    * @param passwords returns the passwords
    */
   public static void generateRandomUserNames(int num, Vector<String> userNames,
                                              Vector<String> passwords)
   {
      userNames.removeAllElements();
      passwords.removeAllElements();
      Character[] letters=new Character[4];

      for (int i=0;i<num;i++) {
         int value=i;
         String userName="";

         // make up user name and password from the letters
         for (int j=0;j<4;j++) {
            letters[j]=new Character((char)('a'+value % 26));
            value/=26;
            userName=letters[j].toString()+userName;
         }

         String password=letters[0].toString();
         password+=letters[3].toString();
         password+=letters[1].toString();
         password+=letters[2].toString();

         // add the user name and password to vectors
         userNames.addElement(userName);
         passwords.addElement(password);
      }
   }
}

package utils.model;

import java.util.Comparator;

import javax.swing.DefaultListModel;

/**
 * Implements a DefaultListModel capable of searching for a search term
 * 
 */
public class SearchableListModel extends DefaultListModel
{
	public static final long serialVersionUID = 1L;

   //indexes where the searched element is found
   int[] indexes = null;

   //search term
   private Object searchTerm = null;

   //Comparator for comparing elements with the search term
   private Comparator comparator;



   public SearchableListModel(Comparator comparator)
   {
      this.comparator = comparator;
   }

   /**
    * Defines the search term
    * @param term Searched term
    */
   public void setSearchTerm(Object term)
   {
     searchTerm = term;
     reallocateIndexes();
   }

   /** reallocate indexes array to match the search term */
   public void reallocateIndexes()
   {
     int rows = super.getSize();
     int rowCount=0;
     if (searchTerm==null) {
        rowCount=rows;
     }
     else {
        for (int row = 0; row < rows; row++) {
           Object o = super.get(row);
           if (comparator.compare(searchTerm, o) == 0)
              rowCount++;
        }
     }
     indexes = new int[rowCount];
     rowCount = 0;
     if (searchTerm == null) {
        for (int row = 0; row < rows; row++)
         indexes[row] = row;
     }
     else {
        for (int row = 0; row < rows; row++) {
          Object o = super.get(row);
          if (comparator.compare(searchTerm, o) == 0)
            indexes[rowCount++] = row;
        }
     }
     super.fireContentsChanged(this, 0, rows);
   }

   //Methods overrides:

   public void addElement(Object element)
   {
     super.addElement(element);
     reallocateIndexes();
   }
   public void add(int index,Object element)
   {
      super.add(index,element);
      reallocateIndexes();
   }
   public void clear()
   {
      super.clear();
      reallocateIndexes();
   }
   public Object elementAt(int index)
   {
      return get(index);
   }
   public Object firstElement()
   {
      return get(0);
   }
   public Object lastElement()
   {
     if (indexes==null)
       return super.lastElement();
     else
       return get(indexes.length-1);
   }
   public void insertElementAt(Object obj,int index)
   {
      add(index,obj);
   }
   public Object remove(int index)
   {
     // the index is the displayed one, as for get
     Object o= super.remove(indexes==null ? index : indexes[index]);
     reallocateIndexes();
     return o;
   }
   public void removeAllElements()
   {
      clear();
   }
   public void removeElementAt(int index)
   {
      remove(index);
   }
   public void removeRange(int fromIndex, int toIndex)
   {
     super.removeRange(fromIndex,toIndex);
     reallocateIndexes();
   }
   public Object set(int index,Object element)
   {
      Object o= super.set(indexes==null ? index : indexes[index],element);
      reallocateIndexes();
      return o;
   }
   public void setElementAt(Object obj,int index)
   {
      set(index,obj);
   }

   public Object get(int index)
   {
      if (indexes==null)
         return super.get(index);
      else
         return super.get(indexes[index]);
   }

   public Object getElementAt(int index)
   {
      return get(index);
   }


   /**
    * Returns the currently stored search results size
    * @return Current number of elements matching the search term
    */
   public int getSize()
   {
      if (indexes==null)
         return super.getSize();
      else
         return indexes.length;
   }

}

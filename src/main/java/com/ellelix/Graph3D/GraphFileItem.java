/*
 * Holds a list of GraphItems and moves them to and from a plain text form, where each item is a
 * BEGIN line, key|value lines and an END line.
 */
package com.ellelix.Graph3D;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class GraphFileItem 
{
	
	public String FileName;
	public String SavedToLocation;
	public ArrayList<GraphItem> GraphItemList = new ArrayList<GraphItem>();
	
	public static String GetNewFileName()
	{
		String newName = "";
		Date result =  new Date(); 	
		// The name is the current time to the second plus _Def.dat, so two calls within one second
		// return the same name.
		DateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		newName = df.format(result);
		newName += "_Def.dat";
		return newName;
	}
	
	public ArrayList<String> GetGraphItems()
    {
    	ArrayList<String> result = new ArrayList<String>();

    	for (GraphItem graphItem : GraphItemList)
    		result.addAll(graphItem.getItemForSave());

		return result;
	}       
        
	public String GetGraphItemsAsString()
    {
        ArrayList<String> gItems = GetGraphItems();
        String result = "";
        
        // Every line, the last one included, ends with a newline.
        for(String st : gItems)
        	result += st + "\n";

        return result;
    }

	public void LoadGraphItems(String[] data)
    {
        GraphItem currentGraphItem = null;

        for(String line : data)
        {
            // A key|value line must come after BEGIN and before END, since it is applied to the
            // item that BEGIN created. Loaded items are appended, because the list is not cleared
            // first.
            if(line.equals("BEGIN"))
            {
                currentGraphItem = new GraphItem();
                GraphItemList.add(currentGraphItem);
            }else if(line.equals("END")){
                currentGraphItem = null;
            }else{
                // Limit -1 keeps an empty value, so "Title|" sets an empty title; lines with no
                // pipe or with more than one are skipped.
                String[] keyVal = line.split("\\|", -1);
                if(keyVal.length == 2)
                    currentGraphItem.setValue(keyVal[0], keyVal[1]);
            }
        }
    }
}

package rats;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class SaveStore
{
	private RecordStore store;
	private byte[] data;
	private int recordId = -1;
    
	
	public SaveStore()
	{
		store = null;
	}
	
	///opens the current record store to retrieve info
	public boolean open()
	{
		try 
		{
			store = RecordStore.openRecordStore("JavaRats RS", true);
		} 
		catch (Exception e) {}
		
		if (store == null)
			return false;
		
		 //try to get some data from the rms
		 try 
		 {
			 RecordEnumeration re = store.enumerateRecords(null, null, false);
			 if (re.hasNextElement()) //use the first record
			 {
				 recordId = re.nextRecordId();
				 data = store.getRecord(recordId);
			 }
			 else //no record
			 {
				 return false;
			 }
		 }
		 catch (Exception e)
		 {
			 return false;
		 }
		 
		 return true;
	}
	
	///saves a record
	public boolean save()
	{
		if (store == null)
			return false;
		
		try
		{
			if (recordId == -1) //no record
				recordId = store.addRecord(data, 0, data.length);
			else //record exists
				store.setRecord(recordId, data, 0, data.length);				
		}
		catch (Exception e) { return false; }
		
		return true;
	}
	
	///set data
	public void setData(byte[] dat)
	{
		data = dat;
	}
	
	///get data
	public byte[] getData()
	{
		return data;
	}
}

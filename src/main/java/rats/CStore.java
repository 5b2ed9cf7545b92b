/*
 * Keeps one byte array in the RMS store "JavaRats RS". LoadStore opens or creates the store and
 * reads its first record. SaveStore writes the array back to that record, or adds a new one when
 * none was found. Both methods catch every exception and report it only as false.
 */
package rats;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

public class CStore
{
    private RecordStore m_store = null;
    private byte[]        m_store_data;
    /**
     * -1 means no record was found by LoadStore.
     */
    private int           m_record_id=-1;

    public CStore() {}

    public boolean LoadStore()
    {
        try
        {
            m_store = RecordStore.openRecordStore("JavaRats RS", true);
        }
        catch (Exception e)
        {
            
        }

        // If opening failed, the store stays null and saving later returns false too.
        if ( m_store == null ) return false;


        try
        {
            RecordEnumeration enumeration = m_store.enumerateRecords(null, null, false);
            if ( enumeration.hasNextElement() )
            {
                // Only the first record that the enumeration returns is used.
                m_record_id = enumeration.nextRecordId();
                m_store_data = m_store.getRecord( m_record_id );
                return true;
            }
        }
        catch (Exception e)
        {
            
        }

        return false;
    }


    public boolean SaveStore()
    {
           if ( m_store == null ) return false;

           try
            {                
                // When no data was set, the length access throws inside the try and the method
                // returns false.
                if ( m_record_id == -1 )
                        m_store.addRecord( m_store_data, 0, m_store_data.length );
                  else
                        m_store.setRecord( m_record_id, m_store_data, 0, m_store_data.length );

                return true;
            }
            catch (Exception e)
            {
              
            }

            return false;
    }

    public void SetData( byte[] new_data )
    {
          m_store_data = new_data;
    }

    public byte[] GetData()
    {
        return m_store_data;
    }

}

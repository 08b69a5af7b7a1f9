/*
 * Holds the SOTDMA communication state, read from a Sixbit reader as 2, 3 and 14 bits. The check
 * uses the payload's total bit length, so get checks the unread bits.
 */
package vdm;

public class Sotdma {
    int sync_state ;
    int slot_timeout ;
    int sub_message ;

    
    public int sync_state() { return sync_state; } 
    public int slot_timeout() { return slot_timeout; } 
    public int sub_message() { return sub_message; } 
        
	public void parse(Sixbit six_state) throws SixbitsExhaustedException, AISMessageException {	
        
		if (six_state.bit_length() < 19) {        
            throw new AISMessageException("SOTDMA wrong length");     
        }
	    
        sync_state = (int)six_state.get(2) ;
        slot_timeout = (int)six_state.get(3) ;
        sub_message = (int)six_state.get(14) ;
    }  
}

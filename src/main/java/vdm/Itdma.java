/*
 * Holds the four ITDMA communication-state fields of a message.
 */
package vdm;

public class Itdma {
    int sync_state ;
    int slot_inc ;
    int num_slots ;
    int keep_flag ;
}

package vdm;

/**
 * Fields of an AIS type 9 (SAR aircraft position report), set by Message9_Itdma and
 * Message9_Sotdma.
 */
public class Message9 extends Messages {
	protected int altitude;
	protected int sog;
	protected int pos_acc;
	protected int cog;
	protected int utc_sec;
	protected int regional;
	protected int dte;
	protected int spare;
	protected int assigned;
	protected int raim;
	protected int comm_state;
	protected Position pos;
	protected Itdma itdma_state;
	protected Sotdma sotdma_state;
}

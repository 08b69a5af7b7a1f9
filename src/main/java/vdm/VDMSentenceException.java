/*
 * Package-private checked exception that can carry an optional message string.
 */
package vdm;

class VDMSentenceException extends Exception
{
  public
    VDMSentenceException() {};

  public
	VDMSentenceException( String str ) {
        super(str);
        };
}

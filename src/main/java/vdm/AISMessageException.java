/*
 * Checked exception visible only within package vdm, optionally carrying a message.
 */
package vdm;

class AISMessageException extends Exception
{
  public
    AISMessageException() {};

  public
	AISMessageException( String str ) {
        super(str);
        };
}

/*
 * Package-private checked exception with a no-argument constructor and a message constructor.
 */
package vdm;

class StartNotFoundException extends Exception
{
  public
    StartNotFoundException() {};

  public    
    StartNotFoundException( String str ) {
        super(str);
        };
}

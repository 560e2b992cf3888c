// Stands in for the session object whose monitor guards failing its pending work (its library is not
// identified, so not served).
package session

class SessionHolder

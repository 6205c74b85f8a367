// Stands in for the GLUT class of jGL, a software OpenGL renderer that no registry serves. The
// game only imports it, so it is empty.
package jgl;

public class GLUT {
}

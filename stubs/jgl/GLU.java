// Stands in for the GLU class of jGL, a software OpenGL renderer that no registry serves: only
// gluPerspective, which multiplies the current matrix of its GL by a perspective projection.
package jgl;

public class GLU {
    private final GL gl;

    public GLU(GL gl) { this.gl = gl; }

    public void gluPerspective(double fovy, double aspect, double zNear, double zFar) {
        double f = 1 / Math.tan(Math.toRadians(fovy) / 2), depth = zNear - zFar;
        gl.multMatrix(new double[] {f / aspect, 0, 0, 0, 0, f, 0, 0, 0, 0, (zFar + zNear) / depth, -1,
            0, 0, 2 * zFar * zNear / depth, 0});
    }
}

/*
 * Runs a Processing sketch the way its main does, in a real window, then checks its list of stars,
 * their movement and the pixels it draws. Each test gets a fresh sketch from arrancar, which waits
 * for a few frames, and cerrar closes it afterwards. The helper esperar polls a condition,
 * dibujarCuadro stops the draw loop and renders one frame with known star positions, and contar
 * counts pixels close to a colour. The tests read and write the sketch's fields directly.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import processing.core.PApplet;
import processing.core.PFont;

// Pruebas del sketch, arrancado como lo hace su main; necesitan una pantalla (Xvfb).
public class bouncing_starsTest {
  bouncing_stars sketch;

  @Before
  public void arrancar() {
    sketch = new bouncing_stars();
    PApplet.runSketch(new String[] {"--bgcolor=#DFDFDF", "bouncing_stars"}, sketch);
    // Waiting past frame 2 makes sure setup has run and the stars exist before any test touches
    // them.
    esperar(() -> sketch.frameCount > 2);
  }

  @After
  public void cerrar() {
    sketch.dispose();
    // The window frame is closed as well as the sketch, so windows from earlier tests do not stay
    // open.
    sketch.frame.dispose();
  }

  // Espera hasta diez segundos a que se cumpla la condición.
  void esperar(BooleanSupplier condicion) {
    for (int i = 0; !condicion.getAsBoolean(); i++) {
      // 1000 tries of 10 ms each gives about ten seconds before the test fails with this message.
      assertTrue("El sketch no llegó a tiempo", i < 1000);
      sketch.delay(10);
    }
  }

  // Detiene el ciclo, pone las estrellas en fila a esa altura y dibuja un solo cuadro.
  void dibujarCuadro(float posy) {
    sketch.noLoop();
    int cuadro;
    // After noLoop, a frame may still be in progress, so this repeats until frameCount stays the
    // same across 200 ms before the positions are overwritten.
    do {
      cuadro = sketch.frameCount;
      sketch.delay(200);
    } while (cuadro != sketch.frameCount);
    for (int i = 0; i < sketch.estrellas.size(); i++) {
      // This puts the stars at x = 20, 65, … up to 425 for index 9, the value checked in
      // mueveYPintaLasEstrellas.
      sketch.estrellas.get(i).posx = 20 + 45 * i;
      sketch.estrellas.get(i).posy = posy;
    }
    sketch.redraw();
    // The lambda needs an effectively final copy of the frame number.
    int antes = cuadro;
    esperar(() -> sketch.frameCount > antes);
    sketch.delay(50);
  }

  // Cuenta los puntos de ese color en la esquina del texto; el texto teñido pierde una unidad.
  int contar(int r, int g, int b) {
    int cuenta = 0;
    // This scans the top-left 400×100 pixels: i % 400 gives the column and i / 400 the row.
    for (int i = 0; i < 400 * 100; i++) {
      int color = sketch.get(i % 400, i / 400);
      // A pixel counts when the summed channel differences are below 4, which allows for slightly
      // tinted text.
      cuenta += Math.abs(sketch.red(color) - r) + Math.abs(sketch.green(color) - g)
          + Math.abs(sketch.blue(color) - b) < 4 ? 1 : 0;
    }
    return cuenta;
  }

  @Test
  public void arrancaConDiezEstrellas() {
    assertEquals(500, sketch.width);
    assertEquals(500, sketch.height);
    assertEquals(10, sketch.estrellas.size());
    for (int i = 0; i < 10; i++) {
      assertEquals(i < 5, sketch.estrellas.get(i).isLoca);
    }
  }

  @Test
  public void escribeTituloYCreditos() {
    dibujarCuadro(400);
    assertTrue(contar(0, 102, 153) > 100);
    assertTrue(contar(255, 255, 255) > 100);
    PFont fuente = sketch.loadFont("Silom-48.vlw");
    for (char letra : "éóñ".toCharArray()) {
      assertNotNull(fuente.getGlyph(letra));
    }
  }

  @Test
  public void mueveYPintaLasEstrellas() {
    dibujarCuadro(300);
    // La última estrella es diagonal: avanzó en cada eje, y es amarilla con ojos negros.
    bouncing_stars.Estrella estrella = sketch.estrellas.get(9);
    int x = (int) estrella.posx;
    int y = (int) estrella.posy;
    // With a delta of 0 and a cast to int, this passes only when the velocity moves the star by a
    // whole number of pixels.
    assertEquals(425 + estrella.velocidadx, x, 0);
    assertEquals(300 + estrella.velocidady, y, 0);
    assertEquals(sketch.color(255, 255, 0), sketch.get(x + 30, y));
    assertEquals(sketch.color(0), sketch.get(x + 25, y - 10));
    assertEquals(sketch.color(0), sketch.get(x + 35, y - 10));
    // Una loca se movió, y cambia de color en cada cuadro.
    estrella = sketch.estrellas.get(4);
    // Star 4 started at (200, 300), because 20 + 45·4 = 200.
    assertTrue(estrella.posx != 200 || estrella.posy != 300);
    int relleno = sketch.get((int) estrella.posx + 30, (int) estrella.posy);
    dibujarCuadro(300);
    assertNotEquals(relleno, sketch.get((int) estrella.posx + 30, (int) estrella.posy));
  }

  @Test
  public void clicAgregaDiezEstrellas() {
    // The click goes through the AWT event queue, so the sketch handles it on its own event
    // thread.
    Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new MouseEvent(sketch,
        MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 250, 250, 1, false,
        MouseEvent.BUTTON1));
    esperar(() -> sketch.estrellas.size() == 20);
    for (int i = 10; i < 20; i++) {
      assertEquals(i < 15, sketch.estrellas.get(i).isLoca);
    }
    bouncing_stars.Estrella nueva = sketch.estrellas.get(19);
    float posx = nueva.posx;
    esperar(() -> nueva.posx != posx);
  }

  @Test
  public void rebotaEnCadaBorde() {
    bouncing_stars.Estrella estrella = sketch.new Estrella(false);
    estrella.posx = 435;
    estrella.posy = 455;
    // From (435, 455) the first move keeps the speed at +5, and the second passes the border and
    // flips both speeds to −5.
    estrella.mover();
    assertEquals(5, estrella.velocidadx, 0);
    assertEquals(5, estrella.velocidady, 0);
    estrella.mover();
    assertEquals(-5, estrella.velocidadx, 0);
    assertEquals(-5, estrella.velocidady, 0);
    estrella.posx = 2;
    estrella.posy = 2;
    estrella.mover();
    assertEquals(5, estrella.velocidadx, 0);
    assertEquals(5, estrella.velocidady, 0);
  }

  @Test
  public void locaDaUnoDeOchoPasos() {
    bouncing_stars.Estrella loca = sketch.new Estrella(true);
    Set<String> pasos = new HashSet<String>();
    // Every one of the 500 moves starts from (200, 200), so the set collects each distinct step,
    // and it must contain exactly the eight 5-pixel steps.
    for (int i = 0; i < 500; i++) {
      loca.posx = 200;
      loca.posy = 200;
      loca.mover();
      pasos.add((loca.posx - 200) + "," + (loca.posy - 200));
    }
    assertEquals(new HashSet<String>(Arrays.asList("0.0,-5.0", "0.0,5.0", "-5.0,0.0", "5.0,0.0",
        "5.0,-5.0", "-5.0,-5.0", "5.0,5.0", "-5.0,5.0")), pasos);
    // En las esquinas, la loca no sale de la ventana.
    for (int i = 0; i < 500; i++) {
      // The star alternates between the corners (0, 40) and (440, 460).
      loca.posx = i % 2 * 440;
      loca.posy = 40 + i % 2 * 420;
      loca.mover();
      assertTrue(loca.posx >= 0 && loca.posx <= 440 && loca.posy >= 40 && loca.posy <= 460);
    }
  }
}

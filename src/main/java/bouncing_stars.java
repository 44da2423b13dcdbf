import java.util.ArrayList;
import java.util.List;

import processing.core.PApplet;
import processing.core.PFont;

public class bouncing_stars extends PApplet {
  // Objetos Estrellas.
  Estrella estrella1;
  Estrella estrella2;
  Estrella estrella3;
  Estrella estrella4;
  Estrella estrella5;
  Estrella estrella6;

  List<Estrella> estrellas;

  @Override
  public void setup() {
    this.size(500, 500);
    estrellas = new ArrayList<Estrella>();
    // Instanciar los objetos.
    for (int i = 0; i < 10; i++) {
      // Indices 0 to 4 create random-walk stars and 5 to 9 create diagonal ones.
      if (i < 5) {
        estrellas.add(new Estrella(true));
      } else {
        estrellas.add(new Estrella(false));
      }
    }
  }


  @Override
  public void mouseClicked() {
    // Each click adds ten more stars, five random-walk and five diagonal, so the list keeps
    // growing.
    for (int i = 0; i < 10; i++) {
      if (i < 5) {
        estrellas.add(new Estrella(true));
      } else {
        estrellas.add(new Estrella(false));
      }
    }
  }

  @Override
  public void draw() {
    // Clearing the background every frame stops earlier star positions from leaving trails.
    background(0);
    
    PFont font = loadFont("Silom-48.vlw");
    textFont(font, 20);
    fill(0, 102, 153);
    text("Bouncing Stars", 15, 50);
    fill(255);
    textFont(font, 20);
    text("Por: Mario Andrés Gómez Peña", 25, 75);
    // Each star is moved before it is painted, so the drawing shows this frame's position.
    for (Estrella estrella : estrellas) {
      estrella.mover();
      estrella.pintar();
    }
  }



  // Clase Estrella.
  class Estrella {
    // Variables de Estrella.
    // Color de relleno
    int relleno;
    // Color de borde.
    int borde;
    // Posición x.
    float posx;
    // Posición y.
    float posy;
    // Velocidad x.
    float velocidadx;
    // Velocidad y.
    float velocidady;
    
    // Si es loca, se mueve al azar y cambia de color en cada cuadro.
    boolean isLoca;

    // Constructor de Estrella.
    Estrella(boolean isLoca) {
      // Asignar el color amarillo al relleno.
      this.relleno = color(255, 255, 0);
      // Asignar el color negro al borde.
      this.borde = color(0, 0, 0);
      // Asignar al atributoo Posicion en x una valor aleatorio entre 0 y 438.
      this.posx = (int) random(width - 61);
      // Asignar al atributoo Posicion en y una valor aleatorio entre 40 y 438.
      this.posy = 40 + (int) random(height - 101);
      // Asignar a la velocidad x el valor de 5.
      this.velocidadx = 5;
      // Asignar a la velocidad y el valor de 5.
      this.velocidady = 5;
      
      this.isLoca = isLoca;
    }

    // Método: Función Pintar.
    public void pintar() {
      // Asignar al atributo color de la linea del dibujo el color borde.
      stroke(borde);
      // Relleno aleatorio si la estrella es loca; si no, amarillo.
      if(isLoca){
        // A new random colour is picked on every call, so random-walk stars flicker each frame.
        fill(color(random(255), random(255), random(255)));
      } else {
        fill(relleno);
        
      }
      // Inicia el dibujo de una estrella.
      beginShape();
      // These ten points draw a closed star outline whose box is 60 wide and 60 high, offset
      // upward from posy.
      vertex(posx, posy - 20);
      vertex(posx + 20, posy - 20);
      vertex(posx + 30, posy - 40);
      vertex(posx + 40, posy - 20);
      vertex(posx + 60, posy - 20);
      vertex(posx + 47, posy - 2);
      vertex(posx + 55, posy + 20);
      vertex(posx + 30, posy + 10);
      vertex(posx + 10, posy + 20);
      vertex(posx + 16, posy - 3);
      endShape(CLOSE);
      fill(0);
      // The two black ellipses are the eyes, drawn after the outline so they sit on top of the
      // fill.
      ellipse(posx + 25, posy - 10, 5, 15);
      ellipse(posx + 35, posy - 10, 5, 15);
    }

    // Mover la estrella.
    public void mover() {
      // Las estrellas locas se mueven en una de ocho direcciones al azar.
      if(isLoca){
        // random(1000) is a float in [0, 1000), so the truncated value mod 8 is always 0 to 7.
        // Each direction is about equally likely, and the default branch is never reached.
        switch ((int) random(1000) % 8) {
        case 0:
          posy = posy - velocidady;
          break;

        case 1:
          posy = posy + velocidady;
          break;

        case 2:
          posx = posx - velocidadx;
          break;

        case 3:
          posx = posx + velocidadx;
          break;

        case 4:
          posy = posy - velocidady;
          posx = posx + velocidadx;
          break;

        case 5:
          posy = posy - velocidady;
          posx = posx - velocidadx;
          break;

        case 6:
          posy = posy + velocidady;
          posx = posx + velocidadx;
          break;

        case 7:
          posy = posy + velocidady;
          posx = posx - velocidadx;
          break;

        default:
          break;
        }
        // Una estrella loca no sale de la ventana: se queda en el borde.
        posx = constrain(posx, 0, width - 60);
        posy = constrain(posy, 40, height - 40);
      } else {
        posx = posx + velocidadx;
        posy = posy + velocidady;
      }
      // The star's outline spans posx to posx + 60, so the limit width - 60 keeps its right tip
      // inside the window. The check runs after the move, so a star may overshoot by one step
      // before its velocity flips.
      if (posx > width - 60 || posx < 0) {
        this.velocidadx = velocidadx * -1;
      }
      // Condicional: Si la posicion y sale de los límites, invertir la velocidad y. La punta de
      // arriba está en posy - 40, así que el límite de arriba es 40.
      if (posy > height - 40 || posy < 40) {
        this.velocidady = velocidady * -1;
      }
    }
  }

  /**
   * Main Program
   */
  static public void main(String args[]) {
    PApplet.main(new String[] {
        "--bgcolor=#DFDFDF", "bouncing_stars"
    });
  }
}

/*
 * Shows a magnifier dialog. Every 40 ms a 64×64 screen area centred on the pointer is captured and
 * drawn four times larger into a 256×256 image held by a label. The constructor only schedules
 * this on the Swing event thread and returns. The dialog is modal, so the timer runs until the
 * dialog is closed and is stopped after that. If no Robot can be created the error is printed and
 * nothing is shown.
 */
package de.talrarel.simviewer.viewer;

import java.awt.AWTException;
import java.awt.Graphics2D;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.PointerInfo;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

public class SimViewerZoomBox {
    
    public SimViewerZoomBox() {
        try {
            final Robot robot = new Robot();
            
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // The label's icon wraps this image, so drawing into it changes what the
                    // dialog shows.
                    final BufferedImage bi = new BufferedImage(256, 256, BufferedImage.TYPE_INT_RGB);
                    final JLabel gui = new JLabel(new ImageIcon(bi));
                    ActionListener listener = new ActionListener() {
                        public void actionPerformed(ActionEvent ae) {
                            // capture 64x64 pixels around the mouse pointer and show them enlarged
                            PointerInfo pointerInfo = MouseInfo.getPointerInfo();
                            Point location = pointerInfo.getLocation();
                            // Offsetting by 32 in both directions puts the pointer at the centre
                            // of the 64-pixel square.
                            BufferedImage image = robot.createScreenCapture(new Rectangle(
                                    (int) location.x - 32, (int) location.y - 32, 64, 64));
                            
                            Graphics2D g = (Graphics2D) bi.getGraphics();
                            g.drawImage(image, 0, 0, 256, 256, null);
                            try {
                                // Draws a cursor image at (118,122), sized 64×64, over the
                                // enlarged capture. The file is read again on every tick; if
                                // reading fails the error is printed and the frame is still shown.
                                g.drawImage(ImageIO.read(new File("D:/Temp/Cursor.png")), 118, 122,
                                        64, 64, null);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            g.dispose();
                            // Repaint is needed because the icon's image was changed in place.
                            gui.repaint();
                        }
                    };
                    
                    Timer timer = new Timer(40, listener);
                    timer.start();
                    JOptionPane.showMessageDialog(null, gui);
                    timer.stop();
                };
            });
        } catch (AWTException e) {
            e.printStackTrace();
        }
    }
}

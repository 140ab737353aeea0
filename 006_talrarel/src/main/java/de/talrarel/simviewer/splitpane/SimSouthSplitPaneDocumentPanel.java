/*
 * Shows the file attachments and up to three photos of the article master behind whatever object
 * is currently selected in the viewer. updateDocumentPanel maps the selection to an order,
 * customer order position or procurement record, then reads that record's article master. It fills
 * read-only text fields with the article and its paths, looks up the photo files and puts scaled
 * image labels into three image panels. The buttons and double-clicks read a path back from those
 * text fields and pass it to openFile, so updateDocumentPanel must have run for them to have
 * anything to open. propertyChange and the inner label's getPreferredSize rescale the photos to
 * the size of the south split pane's bottom scroll pane.
 */
package de.talrarel.simviewer.splitpane;

import de.talrarel.settings.AppSettings;
import de.talrarel.simmodul.basics.SimIcon;
import de.talrarel.simmodul.basics.SimLoggingManager;
import de.talrarel.simmodul.basics.gui.SimLayoutManager;
import de.talrarel.simmodul.basics.gui.SimTextField;
import de.talrarel.simmodul.data.AbSimAgDaten;
import de.talrarel.simmodul.data.AbSimArtikelStamm;
import de.talrarel.simmodul.data.AbSimAuDaten;
import de.talrarel.simmodul.data.AbSimBeschaffDaten;
import de.talrarel.simmodul.data.AbSimKdAuPosDaten;
import de.talrarel.simviewer.init.SimV;
import de.talrarel.simviewer.subview.cost.job.SimCostJobNode;
import de.talrarel.simviewer.views.bde.SimBdeNodeAg;
import de.talrarel.simviewer.views.eng.SimEngAOAg;
import de.talrarel.simviewer.views.eng.SimEngAOAgFragment;
import de.talrarel.simviewer.views.job.SimJobAOAg;
import de.talrarel.simviewer.views.job.SimJobAOAgFragment;
import de.talrarel.simviewer.views.job.SimJobAOJob;
import de.talrarel.simviewer.views.job.SimJobAOJobFragment;
import de.talrarel.simviewer.views.job.SimJobNode;
import de.talrarel.simviewer.views.job.SimJobNodeAg;
import de.talrarel.simviewer.views.job.SimJobNodeAgPur;
import de.talrarel.simviewer.views.kun.SimKundeJobPosAO;
import de.talrarel.simviewer.views.kun.SimKundeJobPosAOFragment;
import de.talrarel.simviewer.views.kun.SimKundeJobPosJobAO;
import de.talrarel.simviewer.views.kun.SimKundeJobPosJobMaterialNode;
import de.talrarel.simviewer.views.kun.SimKundeJobPosJobNode;
import de.talrarel.simviewer.views.kun.SimKundeJobPosNode;
import de.talrarel.simviewer.views.pur.SimPurAO;
import de.talrarel.simviewer.views.pur.SimPurNode;
import de.talrarel.simviewer.views.pur.SimPurNodeAg;
import de.talrarel.simviewer.views.res.SimRessNodeKap;

import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;

/**
 * Anzeige von Dateianhängen
 */
public class SimSouthSplitPaneDocumentPanel extends JPanel implements ActionListener, MouseListener, PropertyChangeListener {

	private static final long serialVersionUID = 1L;
	/**
	 * The text fields also act as the panel's state: actionPerformed and mouseClicked read the
	 * paths back from them, and tfFoto1 to tfFoto3 are not placed in the layout but only hold the
	 * photo paths for mouseClicked.
	 */
	private SimTextField tfDateianhang1 = new SimTextField();
	private SimTextField tfDateianhang2 = new SimTextField();
	private SimTextField tfFoto1 = new SimTextField();
	private SimTextField tfFoto2 = new SimTextField();
	private SimTextField tfFoto3 = new SimTextField();
	private SimTextField tfArtikel = new SimTextField();
	/**
	 * Both buttons use the same label key, and btOpenDateianhang1's preferred height sets the
	 * height of every text field in initPanel.
	 */
	private JButton btOpenDateianhang1 = new JButton(AppSettings.getSetting("V_LB_STP_DOCUMENT_BT_OPEN"));
	private JButton btOpenDateianhang2 = new JButton(AppSettings.getSetting("V_LB_STP_DOCUMENT_BT_OPEN"));
	/**
	 * Each image panel holds at most one image label and carries the mouse listener, so a
	 * double-click anywhere on the panel area opens the matching photo.
	 */
	private JPanel panImage1 = new JPanel();
	private JPanel panImage2 = new JPanel();
	private JPanel panImage3 = new JPanel();
	/**
	 * Hold the labels created by the latest update; a label can stay referenced after its panel
	 * was emptied, which is why propertyChange also checks the panel's component count.
	 */
	private SimSouthSplitPaneImageLabel imageLabelFoto1 = null;
	private SimSouthSplitPaneImageLabel imageLabelFoto2 = null;
	private SimSouthSplitPaneImageLabel imageLabelFoto3 = null;
	/**
	 * Thin matte border in the section background colour, shared by the document title and the
	 * three photo titles.
	 */
	private Border sectionBorder = BorderFactory.createMatteBorder(1, 2, 1, 2, SimLayoutManager.getSectionBackgroundColor());

	public SimSouthSplitPaneDocumentPanel() {

		initPanel();
	}

	private void initPanel() {

		tfDateianhang1.setEditable(false);
		tfDateianhang2.setEditable(false);
		tfFoto1.setEditable(false);
		tfFoto2.setEditable(false);
		tfFoto3.setEditable(false);
		tfArtikel.setEditable(false);
		tfArtikel.setBorder(BorderFactory.createEmptyBorder());
		// Taking the background of a fresh JLabel and removing the border makes the article field
		// look like a plain label rather than an input.
		tfArtikel.setBackground(new JLabel().getBackground());

		int tfWidth = 250;

		// All fields get a fixed width of 250 and the button's height, so a field and its open
		// button line up in one row.
		tfDateianhang1.setPreferredSize(new Dimension(tfWidth, (int) btOpenDateianhang1.getPreferredSize().getHeight()));
		tfDateianhang2.setPreferredSize(new Dimension(tfWidth, (int) btOpenDateianhang1.getPreferredSize().getHeight()));
		tfFoto1.setPreferredSize(new Dimension(tfWidth, (int) btOpenDateianhang1.getPreferredSize().getHeight()));
		tfFoto2.setPreferredSize(new Dimension(tfWidth, (int) btOpenDateianhang1.getPreferredSize().getHeight()));
		tfFoto3.setPreferredSize(new Dimension(tfWidth, (int) btOpenDateianhang1.getPreferredSize().getHeight()));
		tfArtikel.setPreferredSize(new Dimension(tfWidth, (int) btOpenDateianhang1.getPreferredSize().getHeight()));

		btOpenDateianhang1.addActionListener(this);
		btOpenDateianhang2.addActionListener(this);
		panImage1.addMouseListener(this);
		panImage2.addMouseListener(this);
		panImage3.addMouseListener(this);

		// Row 0 has the document column (weight 0.3) and the photo column (weight 1.0), so extra
		// width goes mostly to the photos; the filler in row 1 takes all extra height and keeps
		// both at the top.
		GridBagConstraints gbc = new GridBagConstraints();

		setLayout(new GridBagLayout());
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 0.3d;
		gbc.weighty = 0.0d;
		gbc.gridx = 0;
		gbc.gridy = 0;

		add(getDocumentPanel(), gbc);

		gbc.weightx = 1.0d;
		gbc.gridx = 1;

		add(getFotoPanel(), gbc);

		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.weightx = 0.0d;
		gbc.weighty = 1.0d;
		gbc.gridwidth = 2;

		add(new JPanel(), gbc);
	}

	/**
	 * Places the three photo sections side by side in a one-row grid, giving each the same width.
	 */
	private JPanel getFotoPanel() {

		JPanel p = new JPanel();
		p.setLayout(new GridLayout(1, 3));

		p.add(getFotoPanel(1));
		p.add(getFotoPanel(2));
		p.add(getFotoPanel(3));

		return p;
	}

	/**
	 * Row 0 is the title spanning three columns; rows 1 to 3 hold label, field and, for the two
	 * attachments only, an open button; the filler in row 5 with weighty 1 pushes the rows up.
	 */
	private JPanel getDocumentPanel() {

		JPanel p = new JPanel();
		GridBagConstraints gbc = new GridBagConstraints();

		p.setLayout(new GridBagLayout());
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.weightx = 0.0d;
		gbc.weighty = 0.0d;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(7, 7, 2, 7);
		gbc.gridwidth = 3;
		gbc.gridx = 0;
		gbc.gridy = 0;

		JComponent c = SimLayoutManager.getSectionComponent(" " + AppSettings.getSetting("V_LB_STP_DOCUMENT_TITLE"));
		c.setBorder(sectionBorder);

		p.add(c, gbc);

		gbc.insets = new Insets(2, 10, 2, 2);
		gbc.gridwidth = 1;
		gbc.gridy = 1;
		gbc.gridx = 0;

		p.add(new JLabel(AppSettings.getSetting("MODUL_ABSIMAUDATEN_ARTIKEL")), gbc);

		gbc.gridy = 2;

		p.add(new JLabel(AppSettings.getSetting("V_LB_STP_DOCUMENT_LB_DATEIANHANG1")), gbc);

		gbc.gridy = 3;

		p.add(new JLabel(AppSettings.getSetting("V_LB_STP_DOCUMENT_LB_DATEIANHANG2")), gbc);

		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.insets = new Insets(2, 2, 2, 7);
		gbc.weightx = 1.0d;

		p.add(tfArtikel, gbc);

		gbc.gridy = 2;

		p.add(tfDateianhang1, gbc);

		gbc.gridy = 3;

		p.add(tfDateianhang2, gbc);

		gbc.gridx = 2;
		gbc.gridy = 2;
		gbc.weightx = 0.0d;

		p.add(btOpenDateianhang1, gbc);

		gbc.gridy = 3;

		p.add(btOpenDateianhang2, gbc);

		gbc.gridx = 0;
		gbc.gridy = 5;
		gbc.gridwidth = 3;
		gbc.weighty = 1.0d;

		p.add(new JPanel(), gbc);

		return p;
	}

	/**
	 * nr picks the title key suffix and the image panel; a value other than 1 to 3 yields only the
	 * title and filler.
	 */
	private JPanel getFotoPanel(int nr) {

		JPanel p = new JPanel();
		GridBagConstraints gbc = new GridBagConstraints();

		p.setLayout(new GridBagLayout());
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.gridheight = 1;
		gbc.weightx = 0.0d;
		gbc.weighty = 0.0d;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(7, 12, 2, 7);
		gbc.gridwidth = 2;
		gbc.gridx = 0;
		gbc.gridy = 0;

		JComponent c = SimLayoutManager.getSectionComponent(" " + AppSettings.getSetting("V_LB_STP_DOCUMENT_LB_FOTO" + nr));
		c.setBorder(sectionBorder);

		p.add(c, gbc);

		gbc.insets = new Insets(0, 2, 2, 2);
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;

		switch (nr) {

			case 1:
				p.add(panImage1, gbc);
				break;
			case 2:
				p.add(panImage2, gbc);
				break;
			case 3:
				p.add(panImage3, gbc);
				break;
		}

		// The filler below and to the right takes the spare space, so the image panel keeps its
		// natural size at the top left.
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.weightx = 1.0d;
		gbc.weighty = 1.0d;

		p.add(new JPanel(), gbc);

		return p;
	}

	/**
	 * Called with the selected object or null; null or an unrecognised type leaves the article
	 * unresolved and clears all fields and images.
	 */
	public void updateDocumentPanel(Object o) {

		/**
		 * Das Bearbeitungsobjekt aus dem Object o ermitteln Wenn es sich um ein
		 * SimJobAOAgFragment handelt, wird daraus das Arbeitsgangobjekt und
		 * der dazugehörige Auftrag ermittelt
		 */
		AbSimArtikelStamm artikelstamm = null;

		if (o != null) {

			/* Transaktionsobjekte */
			AbSimAuDaten aubo = null;
			AbSimKdAuPosDaten kdaubo = null;
			AbSimBeschaffDaten beschaffdaten = null;

			/*
			 * Fragmente emulieren eine Selektion in einem Baum, werden erkannt
			 * und direkt das dazugehörige Objekt ermittelt
			 */
			if (o instanceof SimJobAOAgFragment) {

				aubo = ((SimJobAOAgFragment) o).getAg().getAgAuftrag();
			}

			else if (o instanceof SimJobAOAg) {

				aubo = ((AbSimAgDaten) ((SimJobAOAg) o).getUserObject()).getAgAuftrag();
			}

			else if (o instanceof SimJobAOJobFragment) {

				aubo = ((SimJobAOJobFragment) o).getAu();
			}

			else if (o instanceof SimJobAOJob) {

				aubo = (AbSimAuDaten) ((SimJobAOJob) o).getUserObject();
			}

			else if (o instanceof SimKundeJobPosJobAO) {

				aubo = (AbSimAuDaten) ((SimKundeJobPosJobAO) o).getUserObject();
			}

			else if (o instanceof SimEngAOAgFragment) {

				aubo = ((SimEngAOAgFragment) o).getAg().getAgAuftrag();
			}

			else if (o instanceof SimEngAOAg) {

				aubo = ((AbSimAgDaten) ((SimEngAOAg) o).getUserObject()).getAgAuftrag();
			}

			else if (o instanceof SimKundeJobPosAOFragment) {

				kdaubo = ((SimKundeJobPosAOFragment) o).getKdaupos();
			}

			else if (o instanceof SimKundeJobPosAO) {

				kdaubo = (AbSimKdAuPosDaten) ((SimKundeJobPosAO) o).getUserObject();
			}

			else if (o instanceof SimPurAO) {

				beschaffdaten = (AbSimBeschaffDaten) ((SimPurAO) o).getUserObject();
			}

            /*
             * Nodes bei denen die BusinessObjekte referenziert werden
             */
            else if (o instanceof SimJobNode) {

                aubo = ((SimJobNode)o).getSimBO();

            } else if (o instanceof SimJobNodeAg) {

                aubo = ((SimJobNodeAg)o).getSimBO().getAgAuftrag();

            } else if (o instanceof SimRessNodeKap && ((SimRessNodeKap)o).getAg() != null) {

                aubo = ((SimRessNodeKap)o).getAg().getAgAuftrag();

            } else if (o instanceof SimJobNodeAgPur) {

                beschaffdaten = ((SimJobNodeAgPur)o).getSimBO();

            } else if (o instanceof SimBdeNodeAg) {

                aubo = ((SimBdeNodeAg)o).getSimBO().getAgAuftrag();
                
            } else if (o instanceof SimPurNode) {

                beschaffdaten = ((SimPurNode)o).getSimBO();
                
            } else if (o instanceof SimPurNodeAg) {

                aubo = ((SimPurNodeAg)o).getSimBO().getAgAuftrag();
            
            } else if (o instanceof SimKundeJobPosNode) {

                kdaubo = ((SimKundeJobPosNode)o).getSimBO();
            
            } else if (o instanceof SimKundeJobPosJobNode) {

                aubo = ((SimKundeJobPosJobNode)o).getSimBO();
            
            } else if (o instanceof SimKundeJobPosJobMaterialNode) {

                beschaffdaten = ((SimKundeJobPosJobMaterialNode)o).getSimBO();
            
            } else if (o instanceof SimCostJobNode) {

                aubo = ((SimCostJobNode)o).getSimBO();
            }

			/**
			 * Artikelstamm ermitteln
			 */
			if (aubo != null)
				artikelstamm = aubo.getAuArtikel();

			else if (kdaubo != null) {

				artikelstamm = kdaubo.getArtikel();

			} else if (beschaffdaten != null) {

				artikelstamm = beschaffdaten.getArtikel();
			}
		}

		/**
		 * Es kann der Artikelstamm ermittelt worden sein oder auch nicht
		 */
		String dateianhang1 = "";
		String dateianhang2 = "";
		String foto1 = "";
		String foto2 = "";
		String foto3 = "";
		String artikel = "";
		ImageIcon icFoto1 = null;
		ImageIcon icFoto2 = null;
		ImageIcon icFoto3 = null;

		/**
		 * Wenn Daten ermittelt wurden
		 */
		if (artikelstamm != null) {

			dateianhang1 = artikelstamm.getDateianhang1();
			dateianhang2 = artikelstamm.getDateianhang2();
			foto1 = artikelstamm.getFoto1();
			foto2 = artikelstamm.getFoto2();
			foto3 = artikelstamm.getFoto3();

			// A leading "file:" is cut off, e.g. "file:bilder\a.jpg" becomes "bilder\a.jpg"; the
			// stripped form is what the text fields show and what openFile later receives.
			if (dateianhang1.startsWith("file:"))
				dateianhang1 = dateianhang1.substring(5);
			if (dateianhang2.startsWith("file:"))
				dateianhang2 = dateianhang2.substring(5);
			if (foto1.startsWith("file:"))
				foto1 = foto1.substring(5);
			if (foto2.startsWith("file:"))
				foto2 = foto2.substring(5);
			if (foto3.startsWith("file:"))
				foto3 = foto3.substring(5);

			// The article line is the ident number and search word joined by one space.
			artikel = artikelstamm.getIdentnummer() + " " + artikelstamm.getSuchwort();

			/*
			 * Fotos nur durchsuchen, wenn der Dateipfad nicht leer ist
			 */
			if (!foto1.trim().equals("")) {

				/* Ggf. die Dateizeichen anpassen */
				String fotoFile = foto1.trim();

				// Outside Windows each backslash becomes the platform separator, e.g.
				// "bilder\a.jpg" becomes "bilder/a.jpg".
				if (!System.getProperty("os.name").startsWith("Windows"))
					fotoFile = fotoFile.replaceAll("\\\\", System.getProperty("file.separator"));

				/* 1. Suchort V - WINAV */
				if (AppSettings.getSetting("V_C_VMODUL_ABAS_WINDIR") != null) {

					String file = AppSettings.getSetting("V_C_VMODUL_ABAS_WINDIR") + fotoFile;
					if (new File(file).exists() && new File(file).isFile()) {

						// BMP files are read through ImageIO because the ImageIcon file
						// constructor relies on the AWT toolkit, which does not decode BMP; an
						// IOException leaves the icon null so the second location is tried.
						if (file.endsWith(".bmp") || file.endsWith(".BMP") || file.endsWith(".Bmp")) {

							try {

								icFoto1 = new ImageIcon(ImageIO.read(new File(file)));

							} catch (IOException ioe) {
							}

						} else
							icFoto1 = new ImageIcon(file);

					}
				}

				/* 2. Suchort absolut bzw. relativ zum userdir */
				if (icFoto1 == null && new File(fotoFile).exists() && new File(fotoFile).isFile()) {

					if (fotoFile.endsWith(".bmp") || fotoFile.endsWith(".BMP") || fotoFile.endsWith(".Bmp")) {

						try {

							icFoto1 = new ImageIcon(ImageIO.read(new File(fotoFile)));

						} catch (IOException ioe) {
						}

					} else
						icFoto1 = new ImageIcon(fotoFile);
				}
			}

			// Same two-place lookup as for the first photo, writing to icFoto2.
			if (!foto2.trim().equals("")) {

				/* Ggf. die Dateizeichen anpassen */
				String fotoFile = foto2.trim();
				if (!System.getProperty("os.name").startsWith("Windows"))
					fotoFile = fotoFile.replaceAll("\\\\", System.getProperty("file.separator"));

				/* 1. Suchort V - WINAV */
				if (AppSettings.getSetting("V_C_VMODUL_ABAS_WINDIR") != null) {

					String file = AppSettings.getSetting("V_C_VMODUL_ABAS_WINDIR") + fotoFile;
					if (new File(file).exists() && new File(file).isFile()) {

						if (file.endsWith(".bmp") || file.endsWith(".BMP") || file.endsWith(".Bmp")) {

							try {

								icFoto2 = new ImageIcon(ImageIO.read(new File(file)));

							} catch (IOException ioe) {
							}

						} else
							icFoto2 = new ImageIcon(file);
					}
				}

				/* 2. Suchort absolut bzw. relativ zum userdir */
				if (icFoto2 == null && new File(fotoFile).exists() && new File(fotoFile).isFile()) {

					if (fotoFile.endsWith(".bmp") || fotoFile.endsWith(".BMP") || fotoFile.endsWith(".Bmp")) {

						try {

							icFoto2 = new ImageIcon(ImageIO.read(new File(fotoFile)));

						} catch (IOException ioe) {
						}

					} else
						icFoto2 = new ImageIcon(fotoFile);
				}
			}

			// Same two-place lookup as for the first photo, writing to icFoto3.
			if (!foto3.trim().equals("")) {

				/* Ggf. die Dateizeichen anpassen */
				String fotoFile = foto3.trim();
				if (!System.getProperty("os.name").startsWith("Windows"))
					fotoFile = fotoFile.replaceAll("\\\\", System.getProperty("file.separator"));

				/* 1. Suchort V - WINAV */
				if (AppSettings.getSetting("V_C_VMODUL_ABAS_WINDIR") != null) {

					String file = AppSettings.getSetting("V_C_VMODUL_ABAS_WINDIR") + fotoFile;
					if (new File(file).exists() && new File(file).isFile()) {

						if (file.endsWith(".bmp") || file.endsWith(".BMP") || file.endsWith(".Bmp")) {

							try {

								icFoto3 = new ImageIcon(ImageIO.read(new File(file)));

							} catch (IOException ioe) {
							}

						} else
							icFoto3 = new ImageIcon(file);
					}
				}

				/* 2. Suchort absolut bzw. relativ zum userdir */
				if (icFoto3 == null && new File(fotoFile).exists() && new File(fotoFile).isFile()) {

					if (fotoFile.endsWith(".bmp") || fotoFile.endsWith(".BMP") || fotoFile.endsWith(".Bmp")) {

						try {

							icFoto3 = new ImageIcon(ImageIO.read(new File(fotoFile)));

						} catch (IOException ioe) {
						}

					} else
						icFoto3 = new ImageIcon(fotoFile);
				}
			}

		}

		/**
		 * Textfelder Setzen
		 */
		tfDateianhang1.setText(dateianhang1);
		tfDateianhang2.setText(dateianhang2);
		tfFoto1.setText(foto1);
		tfFoto2.setText(foto2);
		tfFoto3.setText(foto3);
		tfArtikel.setText(artikel);

		// Old labels are removed first, so a selection without photos shows empty panels.
		panImage1.removeAll();
		panImage2.removeAll();
		panImage3.removeAll();

		// A positive width and height is required because an ImageIcon whose image failed to load
		// reports negative dimensions, and the label's copyImage needs a real size.
		if (icFoto1 != null && icFoto1.getIconWidth() > 0 && icFoto1.getIconHeight() > 0)
			panImage1.add(imageLabelFoto1 = new SimSouthSplitPaneImageLabel(icFoto1));

		if (icFoto2 != null && icFoto2.getIconWidth() > 0 && icFoto2.getIconHeight() > 0)
			panImage2.add(imageLabelFoto2 = new SimSouthSplitPaneImageLabel(icFoto2));

		if (icFoto3 != null && icFoto3.getIconWidth() > 0 && icFoto3.getIconHeight() > 0)
			panImage3.add(imageLabelFoto3 = new SimSouthSplitPaneImageLabel(icFoto3));

		// Revalidate lets the layout pick up the new labels, whose getPreferredSize scales them to
		// the current space.
		revalidate();
	}

	/**
	 * Text for the title under which this panel is shown, read from the settings.
	 */
	public String getTitle() {

		return AppSettings.getSetting("V_LB_STP_DOCUMENT_TITLE");
	}

	public String getToolTip() {

		return AppSettings.getSetting("V_LB_STP_DOCUMENT_TOOLTIP");
	}

	public Icon getIcon() {

		return SimIcon.flipDocument;
	}

	/**
	 * Resolves a path like the photo lookup but only checks that it exists, so a directory can be
	 * opened too; an empty path does nothing and logs nothing.
	 */
	private void openFile(String file) {

		String open = "";

		if (!file.equals("")) {

			/* Ggf. die Dateizeichen anpassen */
			if (!System.getProperty("os.name").startsWith("Windows"))
				file = file.replaceAll("\\\\", System.getProperty("file.separator"));

			/* 1. Suchort V - WINAV */
			if (AppSettings.getSetting("V_C_VMODUL_ABAS_WINDIR") != null) {

				String filetoopen = AppSettings.getSetting("V_C_VMODUL_ABAS_WINDIR") + file;
				if (new File(filetoopen).exists()) {

					open = filetoopen;
				}
			}

			/* 2. Suchort absolut bzw. relativ zum UserDir */
			if (open.equals("") && new File(file).exists())
				open = file;

			if (!open.equals("")) {

				try {

					// Opens the file with the desktop's default application for its type; failures
					// are logged, not shown to the user.
					Desktop.getDesktop().open(new File(open));

				} catch (IOException ioe) {

					SimLoggingManager.logErrors(" Unable to open " + open, ioe);
				}

			} else {

				// Logs the unresolved path when it exists in neither place.
				SimLoggingManager.logErrors(" Unable to open " + file);
			}
		}
	}

	public void actionPerformed(ActionEvent ae) {

		// The path comes from the text field filled by updateDocumentPanel, so the button opens
		// whatever that field holds at the moment.
		if (ae.getSource().equals(btOpenDateianhang1)) {

			openFile(tfDateianhang1.getText().trim());

		} else if (ae.getSource().equals(btOpenDateianhang2)) {

			openFile(tfDateianhang2.getText().trim());
		}
	}

	public void mouseClicked(MouseEvent me) {

		// Only a left-button double-click on an image panel opens the photo, and the path comes
		// from the matching hidden photo field, not from the label.
		if (me.getSource().equals(panImage1) && me.getClickCount() == 2 && me.getButton() == MouseEvent.BUTTON1) {

			openFile(tfFoto1.getText().trim());

		} else if (me.getSource().equals(panImage2) && me.getClickCount() == 2 && me.getButton() == MouseEvent.BUTTON1) {

			openFile(tfFoto2.getText().trim());

		} else if (me.getSource().equals(panImage3) && me.getClickCount() == 2 && me.getButton() == MouseEvent.BUTTON1) {

			openFile(tfFoto3.getText().trim());
		}
	}

	/**
	 * Required by MouseListener; these events are ignored.
	 */
	public void mouseEntered(MouseEvent me) {

	}

	public void mouseExited(MouseEvent me) {

	}

	public void mousePressed(MouseEvent me) {

	}

	public void mouseReleased(MouseEvent me) {

	}

	/**
	 * Any observed property change rescales each photo whose label is still in its panel; labels
	 * from an earlier selection are skipped by the component count check.
	 */
	public void propertyChange(PropertyChangeEvent pce) {

		if (imageLabelFoto1 != null && panImage1.getComponentCount() > 0)
			imageLabelFoto1.scaleImage(false);

		if (imageLabelFoto2 != null && panImage2.getComponentCount() > 0)
			imageLabelFoto2.scaleImage(false);

		if (imageLabelFoto3 != null && panImage3.getComponentCount() > 0)
			imageLabelFoto3.scaleImage(false);

	}

	/**
	 * Label that keeps an unscaled copy of its photo and always scales from that copy, so repeated
	 * resizing never scales an already scaled image.
	 */
	class SimSouthSplitPaneImageLabel extends JLabel {

		private static final long serialVersionUID = 1L;
		private ImageIcon origIcon;
		/**
		 * Size of the scroll pane area used for the last scaling; a call with the same size
		 * returns at once.
		 */
		private int lastwidth = 0;
		private int lastheight = 0;

		public SimSouthSplitPaneImageLabel(ImageIcon icon) {

			super(icon);
			// The copy is drawn into a new ARGB image, so later setIcon calls with scaled versions
			// leave the original pixels untouched.
			origIcon = new ImageIcon(this.copyImage(icon.getImage()));

		}

		/**
		 * Relies on the image being fully loaded; with an unloaded image getWidth returns -1 and
		 * creating the BufferedImage would fail.
		 */
		private BufferedImage copyImage(Image i) {

			BufferedImage bi = new BufferedImage(i.getWidth(null), i.getHeight(null), BufferedImage.TYPE_INT_ARGB);
			Graphics g = bi.getGraphics();

			g.drawImage(i, 0, 0, null);
			g.dispose();
			return bi;
		}

		/**
		 * Draws the image stretched to exactly the given size on a premultiplied ARGB canvas, with
		 * the quality rendering hint.
		 */
		private BufferedImage resize(Image image, int width, int height) {

			BufferedImage bi = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB_PRE);

			Graphics2D g2d = (Graphics2D) bi.createGraphics();
			g2d.addRenderingHints(new RenderingHints(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY));
			g2d.drawImage(image, 0, 0, width, height, null);
			g2d.dispose();

			return bi;
		}

		/**
		 * Scaling before asking the superclass means layout always measures the icon fitted to the
		 * current space.
		 */
		public Dimension getPreferredSize() {

			scaleImage(true);

			return super.getPreferredSize();
		}

		/**
		 * The space comes from the bottom component of the frame's south split pane, which is cast
		 * to JScrollPane; width is the whole pane, height only its viewport.
		 */
		public void scaleImage(boolean ignoreResize) {

			JScrollPane sp = (JScrollPane) SimV.getFrame().getSouthSplitPane().getBottomComponent();
			int swidth = sp.getSize().width;
			int sheight = sp.getViewport().getSize().height;

			/* No resize necessary */
			if (swidth == lastwidth && sheight == lastheight) {

				return;
			}

			// The size is recorded before the space check, so an area too small for scaling is not
			// retried until the size changes.
			lastwidth = swidth;
			lastheight = sheight;

			// One third of what is left after the widest text field, the open button and 120
			// pixels; e.g. pane 1200, field 250, button 80 gives (1200 - 250 - 80 - 120) / 3 =
			// 250, and viewport 400 gives height 315.
			int width = (swidth - Math.max(Math.max(tfDateianhang1.getWidth(), tfDateianhang2.getWidth()), tfArtikel.getWidth()) - btOpenDateianhang1.getWidth() - 120) / 3;
			int height = sheight - 85;

			// With no positive space the label keeps its current icon.
			if (width > 0 && height > 0) {

				/* Bild ist kleiner als verfügbarer Platz - Originalbild */
				if (width >= origIcon.getIconWidth() && height >= origIcon.getIconHeight()) {

					// A photo that already fits is shown at its original size and never enlarged.
					this.setIcon(origIcon);

				} else {

					double scale;
					int newWidth;
					int newHeight;

					// The smaller of the two ratios keeps the aspect ratio; e.g. 1000 x 500 in 250
					// x 315 gives min(0.25, 0.63) = 0.25, so 250 x 125.
					scale = (double) width / (double) origIcon.getIconWidth();

					if (((double) height / (double) origIcon.getIconHeight()) < scale)
						scale = ((double) height / (double) origIcon.getIconHeight());

					newWidth = (int) (origIcon.getIconWidth() * scale);
					newHeight = (int) (origIcon.getIconHeight() * scale);

					// Truncation can yield zero for very thin images, and a BufferedImage needs
					// positive dimensions, so the icon is then left as it is.
					if (newWidth > 0 && newHeight > 0) {

						BufferedImage scaledimage = resize(origIcon.getImage(), newWidth, newHeight);

						this.setIcon(new ImageIcon(scaledimage));
					}
				}
			}
		}
	}
}

/*
 * Shows the localized info text in a fixed-size, non-resizable dialog: a word-wrapped, read-only
 * text area inside a scroll pane, with a close button below it. Each component is built lazily by
 * its getter on first call. initialize(), run by every constructor, assembles them through
 * getJDialogContentPane() and wires the close button, whose handler disposes the dialog. main()
 * shows the dialog on its own as a modal window and exits the JVM when that window is closed.
 */
package de.zenveria.ctpuzzle.gui;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

/**
 * Ein einfacher Dialog zum Anzeigen von Infos
 */
public class HelpDialog extends JDialog
{
  private JButton ivjCloseButton = null;
  private JPanel ivjJDialogContentPane = null;
  /**
   * Same bundle as CtPuzzle; it supplies the title, the button caption and the info text.
   */
  private static ResourceBundle reslanguage = ResourceBundle.getBundle("de/zenveria/ctpuzzle/gui/language");
  private JTextArea ivjInfoTextArea = null;
  private JScrollPane ivjInfoTextScrollPane = null;

  class IvjEventHandler implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      // initConnections() registers this handler only with the close button, and this identity
      // check relies on getCloseButton() returning that same instance.
      if (e.getSource() == HelpDialog.this.getCloseButton())
        connEtoC1(e);
    }
  };
  IvjEventHandler ivjEventHandler = new IvjEventHandler();

  public HelpDialog()
  {
    super();
    initialize();
  }

  public HelpDialog(Dialog owner)
  {
    super(owner);
    initialize();
  }

  public HelpDialog(Frame owner)
  {
    super(owner);
    initialize();
  }

  private void connEtoC1(ActionEvent e)
  {
    try
    {
      // Disposing matches the DISPOSE_ON_CLOSE setting, so the button and the window's close box
      // end the dialog the same way.
      this.dispose();
    }
    catch (Throwable ivjExc)
    {
      // handleException() has an empty body, so any failure caught here or in the getters is
      // dropped without a trace.
      handleException(ivjExc);
    }
  }

  private JButton getCloseButton()
  {
    // Built only once; every later call returns the same button.
    if (ivjCloseButton == null)
    {
      try
      {
        ivjCloseButton = new JButton();
        ivjCloseButton.setName("CloseButton");
        ivjCloseButton.setText(reslanguage.getString("Button_Close"));
      }
      catch (Throwable ivjExc)
      {
        handleException(ivjExc);
      }
    }
    return ivjCloseButton;
  }

  /**
   * @return javax.swing.JTextArea
   */
  private JTextArea getInfoTextArea()
  {
    if (ivjInfoTextArea == null)
    {
      try
      {
        ivjInfoTextArea = new JTextArea();
        ivjInfoTextArea.setName("InfoTextArea");
        ivjInfoTextArea.setLineWrap(true);
        ivjInfoTextArea.setWrapStyleWord(true);
        ivjInfoTextArea.setText(reslanguage.getString("Text_Info"));
        ivjInfoTextArea.setBackground(new Color(225, 225, 225));
        ivjInfoTextArea.setBounds(0, 0, 310, 293);
        ivjInfoTextArea.setEditable(false);
        ivjInfoTextArea.setMargin(new Insets(2, 2, 2, 2));
      }
      catch (Throwable ivjExc)
      {
        handleException(ivjExc);
      }
    }
    return ivjInfoTextArea;
  }

  /**
   * Returns the InfoTextScrollPane property value.
   * @return javax.swing.JScrollPane
   */
  private JScrollPane getInfoTextScrollPane()
  {
    if (ivjInfoTextScrollPane == null)
    {
      try
      {
        ivjInfoTextScrollPane = new JScrollPane();
        ivjInfoTextScrollPane.setName("InfoTextScrollPane");
        ivjInfoTextScrollPane.setVerticalScrollBarPolicy(
          JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        ivjInfoTextScrollPane.setHorizontalScrollBarPolicy(
          JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // The recursive call returns the field already assigned just above, so it does not loop.
        getInfoTextScrollPane().setViewportView(getInfoTextArea());
      }
      catch (Throwable ivjExc)
      {
        handleException(ivjExc);
      }
    }
    return ivjInfoTextScrollPane;
  }

  /**
   * Callback für Fehlersignale
   * @param exception java.lang.Throwable
   */
  private void handleException(Throwable exception)
  {
  }

  /**
   * @return javax.swing.JPanel
   */
  private JPanel getJDialogContentPane()
  {
    if (ivjJDialogContentPane == null)
    {
      try
      {
        ivjJDialogContentPane = new JPanel();
        ivjJDialogContentPane.setName("JDialogContentPane");
        ivjJDialogContentPane.setLayout(new GridBagLayout());

        GridBagConstraints constraintsCloseButton = new GridBagConstraints();
        // The close button in row 1 keeps its preferred size; the scroll pane in row 0 takes all
        // extra space through its weights and BOTH fill.
        constraintsCloseButton.gridx = 0; constraintsCloseButton.gridy = 1;
        constraintsCloseButton.insets = new Insets(4, 4, 4, 4);
        // As in getInfoTextScrollPane(), the recursive getter returns the panel already assigned.
        getJDialogContentPane().add(getCloseButton(), constraintsCloseButton);

        GridBagConstraints constraintsInfoTextScrollPane = new GridBagConstraints();
        constraintsInfoTextScrollPane.gridx = 0; constraintsInfoTextScrollPane.gridy = 0;
        constraintsInfoTextScrollPane.fill = GridBagConstraints.BOTH;
        constraintsInfoTextScrollPane.weightx = 1.0;
        constraintsInfoTextScrollPane.weighty = 1.0;
        constraintsInfoTextScrollPane.insets = new Insets(4, 4, 4, 4);
        getJDialogContentPane().add(getInfoTextScrollPane(), constraintsInfoTextScrollPane);
      }
      catch (Throwable ivjExc)
      {
        handleException(ivjExc);
      }
    }
    return ivjJDialogContentPane;
  }

  /**
   * Initialisiert Connections
   */
  private void initConnections() throws java.lang.Exception
  {
    getCloseButton().addActionListener(ivjEventHandler);
  }

  /**
   * Initialisiert Default
   */
  private void initialize()
  {
    try
    {
      setName("HelpDialog");
      setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      setTitle(reslanguage.getString("WindowTitle_Info"));
      // With setResizable(false) this size stays fixed for the user.
      setSize(305, 352);
      setResizable(false);
      setContentPane(getJDialogContentPane());
      initConnections();
    }
    catch (java.lang.Throwable ivjExc)
    {
      handleException(ivjExc);
    }
    // Outside the try, so Enter still closes the dialog if an earlier step threw; getCloseButton()
    // creates the button if it does not yet exist.
    getRootPane().setDefaultButton(getCloseButton());
  }

  /**
   * Der Haupteintritt - Startet diesen Compoenten ohne andere Container.
   * @param args java.lang.String[]
   */
  public static void main(java.lang.String[] args)
  {
    try
    {
      HelpDialog dialog = new HelpDialog();
      dialog.setModal(true);
      dialog.addWindowListener(new WindowAdapter()
        {
          // Ends the whole JVM, since in the standalone run this dialog is the only window.
          public void windowClosing(WindowEvent e)
          {
            System.exit(0);
          };
        });
      dialog.show();
      Insets insets = dialog.getInsets();
      dialog.setSize(dialog.getWidth() + insets.left + insets.right,
        dialog.getHeight() + insets.top + insets.bottom);
      dialog.setVisible(true);
    }
    catch (Throwable exception)
    {
      System.err.println(
        "In main() von javax.swing.JDialog trat eine Ausnahmebedingung auf");
      exception.printStackTrace(System.out);
    }
  }
}

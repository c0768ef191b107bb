package com.iac.opentext.gui;

import javax.swing.JPanel;

public class OpentextSetupPanel extends JPanel {
}

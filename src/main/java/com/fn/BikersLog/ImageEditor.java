/*
 * Swing panel with a toolbar holding load and clear buttons above a Picture view, tracking pending
 * edits to one stored image number. The stored image is read from ImageStorage lazily, on first
 * show or first update, while the load button fills imageData through ImageChooser and the clear
 * button empties it. Both buttons set imageChanged, which saveImage reads to decide whether to add
 * new bytes to storage, return 0 for a cleared picture, or keep the original number.
 */
package com.fn.BikersLog;

import java.awt.BorderLayout;
import java.awt.Graphics;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/** Редактор изображении. Позволяет выбрать файл с рисунком, а так же отображает рисунок,
 * выбранный на данный момент.
 */
public class ImageEditor extends JPanel {
	/** Номер отображаемого рисунка.
	 *   0 -- пустой рисунок, -1 -- инициализация.
	 */
	private int imageId;
	/** Изменен ли рисунок */
	private boolean imageChanged = false;
	/** Рисунок, выбранный пользовтелем */
	private byte[] imageData;
	/**
	 * Guards formComponentShown so the storage read happens at most once per editor, whichever of
	 * componentShown or update triggers it first.
	 */
	private boolean imageLoaded = false;
	private ImageStorage imageStorage;

	private JButton clearPictureBtn;
	private JToolBar jToolBar1;
	private JButton loadPictureBtn;
	private Picture picture;

	public ImageEditor() {
		super();
		// With -1 and no storage, the lazy load in formComponentShown is skipped because it
		// requires an id greater than 0.
		imageId = -1;
		initComponents();
	}

	public ImageEditor(int imageNo, ImageStorage storage) {
		super();
		imageId = imageNo;
		imageStorage = storage;
		initComponents();
	}
	private void initComponents() {
		jToolBar1 = new JToolBar();
		loadPictureBtn = new JButton();
		clearPictureBtn = new JButton();
		picture = new Picture();

		setLayout(new BorderLayout());
		addComponentListener(new java.awt.event.ComponentAdapter() {
			public void componentShown(java.awt.event.ComponentEvent evt) {
				formComponentShown(evt);
			}
		});

		jToolBar1.setRollover(true);
		jToolBar1.setToolTipText(I18n.getMsg("imageEditor.picture.load"));
		loadPictureBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/fn/BikersLog/img/Open16.gif")));
		loadPictureBtn.setToolTipText(I18n.getMsg("imageEditor.picture.load"));
		loadPictureBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				loadPictureBtnActionPerformed(evt);
			}
		});

		jToolBar1.add(loadPictureBtn);

		clearPictureBtn.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/fn/BikersLog/img/Delete16.gif")));
		clearPictureBtn.setToolTipText(I18n.getMsg("imageEditor.picture.clear"));
		clearPictureBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				clearPictureBtnActionPerformed(evt);
			}
		});

		jToolBar1.add(clearPictureBtn);

		add(jToolBar1, BorderLayout.NORTH);
		add(picture, BorderLayout.CENTER);
	}

	final void formComponentShown(java.awt.event.ComponentEvent evt) {
		if(!imageLoaded) {
			imageLoaded = true;
			// При первом отображении загружаем рисунок, если он ещё не загружен.
			if((imageId > 0)&&(null == picture.getImage())) {
				// ImageStorage.getImage returns null on any read or decode error, which leaves the
				// picture empty.
				picture.setImage(imageStorage.getImage(imageId));
			}
		}
	}

	private void clearPictureBtnActionPerformed(java.awt.event.ActionEvent evt) {
		imageData = null;
		imageChanged = true;
		picture.setImage(null);
	}

	private void loadPictureBtnActionPerformed(java.awt.event.ActionEvent evt) {
		ImageChooser.Result res = ImageChooser.openImage(this);
		if(null != res) {
			imageChanged = true;
			picture.setImage(res.image);
			imageData = res.data;
		}
	}

	/** Признак того, что фотография была изменена пользователем. */
	public boolean isImageChanged() {
		return imageChanged;
	}

	/** Сохраняет рисунок в хранилище рисунков.
	 * @return Номер рисунка. Используется далее для загрузки рисунка.
	 */
	public int saveImage() {
		if(imageChanged) {
			// Example: after loading new bytes when the highest stored number is 3, addImage
			// returns 4; after clearing, 0 is returned. The previous image stays in storage here.
			return ((null == imageData)? 0 : imageStorage.addImage(imageData));
		} else return imageId;
	}

	public void update(Graphics g) {
		// Passing null is fine because formComponentShown never reads its event argument.
		formComponentShown(null);
		super.update(g);
	}
}

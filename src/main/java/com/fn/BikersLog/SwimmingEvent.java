package com.fn.BikersLog;

import java.text.DateFormat;
import java.util.Date;

import javax.swing.ImageIcon;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SwimmingEvent extends Event {
    
    private double distance;
    private Date finish = new Date();
    private int elapsed;
    private double avgSpeed;
    private int heartRate;
    private String notes;
    
    /**
     * The label is fetched once, when the class is initialized, and reused by toString() and
     * column 0.
     */
    private static String swimmingType = I18n.getMsg("swimming.type");
    private static ImageIcon icon = null;
    private double weight;

    private double calories;
    private int style = 1;

    
    /**
     * Here notes stays null until it is set, while the XML constructor defaults it to "". Finish
     * is the creation time and style is 1.
     */
    public SwimmingEvent() {
    }
    
    
    /* Creates a new instance of SwimmingEvent from its XML element */
    public SwimmingEvent(Element row, Log log) {
        // Tag names here must match the ones written in save(). A missing tag takes the default
        // given, so a missing start or finish becomes the time of loading.
        distance = DOMUtil.getSubtagData(row, "distance", 0.0);
        setStart(DOMUtil.getSubtagData(row, "start", new Date()));
        finish = DOMUtil.getSubtagData(row, "finish", new Date());
        elapsed = DOMUtil.getSubtagData(row, "elapsed", 0);
        avgSpeed = DOMUtil.getSubtagData(row, "avgSpeed", 0.0);
        heartRate = DOMUtil.getSubtagData(row,"heartRate", 0);
        notes = DOMUtil.getSubtagData(row, "notes", "");
        weight = DOMUtil.getSubtagData(row, "weight", 0.0);
        calories = DOMUtil.getSubtagData(row, "calories", 0.0);
        // A missing "style" tag falls back to 1, the same value as the field's initializer, so
        // every event always has a style that maps to a message key.
        style = DOMUtil.getSubtagData(row, "style", 1);
    }
    
    // -----------------------------------------------------------------------
    // Далее следуют методы получения и установки значений вышеперечисленных
    // параметров. Имена методов выбираются в соответствии со стандартом
    // для работы с JavaBeans.
    
    public double getDistance() {
        return distance;
    }
    
    public void setDistance(double distance) {
        this.distance = distance;
    }
    
    public Date getFinish() {
        return finish;
    }
    
    public void setFinish(Date finish) {
        this.finish = finish;
    }
    
    public int getElapsed() {
        return elapsed;
    }
    
    public void setElapsed(int elapsed) {
        this.elapsed = elapsed;
    }
    
    public double getAvgSpeed() {
        return avgSpeed;
    }
    
    public void setAvgSpeed(double avgSpeed) {
        this.avgSpeed = avgSpeed;
    }
    
    public int getHeartRate() {
        return heartRate;
    }
    
    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }
    
    public String getNotes() {
        return notes;
    }
    
    public void setNotes(String notes) {
        this.notes = notes;
    }

    
    /** Формирование краткой строки о событии: дата, тип события,
     *  длительность, дистанция и средняя скорость.
     *
     *  @return краткая текстовая информация о событии
     */
    public String toString() {
        DateFormat df = DateFormat.getDateTimeInstance(
            java.text.DateFormat.SHORT, java.text.DateFormat.SHORT);
        StringBuffer sb = new StringBuffer();
        sb.append(df.format(this.getStart())).append(' ').append(swimmingType);
        sb.append(' ').append(Utils.intervalToTime(elapsed)).append(", ");
        // Conversion to the user's units happens only for display. The field itself always stays
        // in standard units.
        sb.append(Utils.doubleToStr(Units.fromStdBDist(distance)));
        sb.append(Units.getBDist().getShortName());
        sb.append(", ");
        sb.append(Utils.doubleToStr(Units.fromStdSpeed(avgSpeed)));
        sb.append(Units.getSpeed().getShortName());
        return sb.toString();
    }
    
    /** Сохранение информации о событии в XML-документе журнала. В переданный
     *  узел <code>root</code> добавляется узел "event", а внутри
     *  него размещаются узлы с параметрами события
     *
     *  @param document  XML-документ журнала
     *  @param root      узел, в который нужно добавить элемент "event" и
     *                   сохраняемые данные события
     */
    public void save(Document document, Element root) {
        // Создать собственный узел журнала со всеми данными о событии
        Element event = DOMUtil.addElement(document, root, "event");
        // Запись данных в собственном формате
        DOMUtil.addDataElement(document, event, "type", "swimming");
        DOMUtil.addDataElement(document, event, "start", getStart());
        DOMUtil.addDataElement(document, event, "finish", finish);
        // Distance, speed and weight are written in the stored standard units, not the display
        // units, so the constructor can read them back without converting.
        DOMUtil.addDataElement(document, event, "distance", distance);
        DOMUtil.addDataElement(document, event, "elapsed", elapsed);
        DOMUtil.addDataElement(document, event, "avgSpeed", avgSpeed);
        DOMUtil.addDataElement(document, event, "heartRate", heartRate);
        DOMUtil.addDataElement(document, event, "notes", notes);
        DOMUtil.addDataElement(document, event, "weight", weight);
        DOMUtil.addDataElement(document, event, "calories", calories);
        DOMUtil.addDataElement(document, event, "style", style);
    }
    
    /** Вызывается, когда событие удаляется из журнала тренировок.
     */    
    public void onRemove() {
    }
    
    /** Получение пиктограммы события
     *
     *  @return пиктограмма
     */    
    public ImageIcon getIcon() {
        // The icon is loaded on first use and kept in a static field, so every swimming event
        // shares one instance.
        if (null == icon) icon = new ImageIcon(getClass().
                getResource("/com/fn/BikersLog/img/swimming.png"));
        return icon;
    }
    
    /** Этот метод возвращает данные события для определенной колонки, колонки
     *  идентифицируются по индексу, который передается в метод. Неизвестные
     *  индексы обрабатываются базовым классом.
     *  
     *  @return данные, которые можно привести к <code>java.lang.String</code>
     */    
    public Object getColumnData(int column) {
        switch (column) {
            case 0:
                return swimmingType;
            case 2:
                return finish;
            case 3:
                return Utils.intervalToTime(elapsed);
            case 5:
                return notes;
            case 7:
                return Utils.doubleToStr(Units.fromStdBDist(distance));
            case 8:
                return Utils.doubleToStr(Units.fromStdSpeed(avgSpeed));
            case 14:
                // Heart rate is returned as a number, not as formatted text like the other numeric
                // columns.
                return new Integer(heartRate);
            case 17:
                return Utils.doubleToStr(Units.fromStdWeight(weight));
            case 18:
                // Calories are shown as stored, with no unit conversion, unlike weight above.
                return Utils.doubleToStr(calories);
            case 19:
                return getStyleName(style);
                
            default:
                return super.getColumnData(column);
            
        }
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getCalories() {
        return calories;
    }

    public void setCalories(double calories) {
        this.calories = calories;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public static String getStyleName(int style){
        // Styles are numbered from 1, but message keys from 0: style 1 reads "swimmingStyle.0",
        // style 3 reads "swimmingStyle.2". A style of 0 would ask for "swimmingStyle.-1".
        return I18n.getMsg("swimmingStyle." + Integer.toString(style-1));
    }
}

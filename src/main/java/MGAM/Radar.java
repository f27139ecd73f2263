package MGAM;

/**
 * Radar
 * 
 * The radar class will be in charge of scanning
 * for new bots during a round
 */
public class Radar extends Component {
	public BotMaster bot;
	
	public Radar(BotMaster bot) {
		this.bot = bot;
	}
	
	/**
	 * Called once per tick by BotMaster.executeBehavior; does nothing here.
	 */
	public void scan() {
		
	}
	
	public void initialize() {
		
	}
}

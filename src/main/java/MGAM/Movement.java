package MGAM;

/**
 * Movement
 * 
 * The movement class acts as the brain
 * of the bot.  How should our robot navigate
 * to find its enemies, avoid bullets, get to a 
 * better position to shoot, etc...
 */
public class Movement extends Component{
	public BotMaster bot;
	public Movement(BotMaster bot) {
		this.bot = bot;
	}
	
	/**
	 * Called once per tick by BotMaster.executeBehavior; does nothing here.
	 */
	public void move() {
		
	}
	
	public void initialize() {
		
	}
}
